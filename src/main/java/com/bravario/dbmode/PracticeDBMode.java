/*
 * Maps each practice2_table row for xUtils; apart from the key, only curseId is numeric, while id,
 * the names, type and time are stored as text.
 */
package com.bravario.dbmode;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "practice2_table")
public class PracticeDBMode {
    @Column(name = "table_id", isId = true)
    public int table_id;


    @Column(name = "id")
    public String id;

    @Column(name = "curseId")
    public int curseId;

    @Column(name = "practiceName")
    public String practiceName;

    @Column(name = "curseName")
    public String curseName;
    @Column(name = "type")
    public String type;


    /**
     * Held as a string, unlike the long time columns in the other tables.
     */
    @Column(name = "time")
    public String time;


}
