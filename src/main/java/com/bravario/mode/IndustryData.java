/*
 * Maps one row of the local xUtils table industry_table. id is the key column, while industryCode
 * is stored but has no getter here.
 */
package com.bravario.mode;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 行业代码与名称，保存在本地数据库
 */
@Table(name = "industry_table")
public class IndustryData {
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "industryCode")
    private String industryCode;

    @Column(name = "industryName")
    private String industryName;

    public String getIndustryName() {
        return industryName;
    }
}
