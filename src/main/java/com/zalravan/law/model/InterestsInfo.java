package com.zalravan.law.model;

import java.io.Serializable;
import java.util.List;

public class InterestsInfo implements Serializable {
    private int code;
    private List<InterestsInfo> data;

    public int getCode() {
        return code;
    }

    public List<InterestsInfo> getData() {
        return data;
    }
}
