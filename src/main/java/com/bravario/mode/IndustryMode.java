/*
 * Reply wrapper whose data list reuses the IndustryData table entity.
 */
package com.bravario.mode;

import java.util.List;

/**
 * 行业名称查询的结果：data 为行业代码与名称
 */
public class IndustryMode {
    private int code;
    private List<IndustryData> data;

    public List<IndustryData> getData() {
        return data;
    }
}
