/*
 * Maps each message_table row for xUtils, pairing an item id with the other party's id.
 */
package com.bravario.dbmode;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "message_table")
public class MessageDBMode {
    /**
     * Row key, separate from both stored ids.
     */
    @Column(name = "table_id", isId = true)
    public int table_id;

    /**
     * 资讯ID
     */
    @Column(name = "zixun_id")
    public int zixun_id;

    /**
     * 对方ID
     */
    @Column(name = "other_id")
    public int other_id;
}
