/*
 * The type nests itself: data is a list of InterestsInfo, so one instance can carry a code plus
 * entries that each hold an interest id and name.
 */
package com.zalravan.law.model;

import java.io.Serializable;
import java.util.List;

public class InterestsInfo implements Serializable {
    private int code;
    private List<InterestsInfo> data;
    private String interestId;
    private String interestName;

    public int getCode() {
        return code;
    }

    public List<InterestsInfo> getData() {
        return data;
    }

    public String getInterestId() {
        return interestId;
    }

    public String getInterestName() {
        return interestName;
    }
}
