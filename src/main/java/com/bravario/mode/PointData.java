/*
 * Pairs a key and a value with a list of dated point entries taken from PointList.
 */
package com.bravario.mode;

import java.util.List;

public class PointData {

    public String key;
    public String value;
    public List<PointList.DataBean.pointBean> childlist;

}
