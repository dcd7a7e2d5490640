/*
 * Maps each bingding_table row for xUtils: a row key plus a long time value.
 */
package com.bravario.dbmode;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "bingding_table")
public class BindingNotifyDBMode {
    @Column(name = "table_id", isId = true)
    public int table_id;

    @Column(name = "time")
    public long time;

}
