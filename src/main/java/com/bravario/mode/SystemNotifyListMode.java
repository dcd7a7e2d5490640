/*
 * Notice list entry that xUtils maps to system_notifys_list_table, with a numeric notice id, a
 * title and an update time.
 */
package com.bravario.mode;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "system_notifys_list_table")
public class SystemNotifyListMode {
    @Column(name = "noticeId")
    public int noticeId;
    /**
     * This is the table key. It is private with no accessor, so code outside the class cannot set
     * or read it directly.
     */
    @Column(isId = true, name = "id")
    private int id;
    @Column(name = "noticeTitle")
    public String noticeTitle;
    @Column(name = "updatetime")
    public String updatetime;
}
