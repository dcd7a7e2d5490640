/*
 * Maps each exam_table row for xUtils, storing an exam id and its update time.
 */
package com.bravario.dbmode;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "exam_table")
public class ExamDBMode {
    /**
     * Row key, separate from the exam id kept in id.
     */
    @Column(name = "table_id", isId = true)
    public int table_id;

    /**
     * 考试ID
     */
    @Column(name = "id")
    public int id;

    /**
     * 考试更新时间
     */
    @Column(name = "upDataTime")
    public long upDataTime;
}
