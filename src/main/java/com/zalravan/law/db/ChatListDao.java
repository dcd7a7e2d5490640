/*
 * Wraps the DbManager built from the application's DaoConfig. insert maps its arguments onto a
 * Chat row, whose table and columns are defined by the annotations below.
 */
package com.zalravan.law.db;

import android.content.Context;

import com.bravario.common.MyApplication;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 聊天列表：用户下单后与之聊天的律师（账号、名称、头像），存于应用的 xUtils 数据库，每位律师一行
 */
public class ChatListDao {
    private final DbManager db;

    public ChatListDao(Context context) {
        db = x.getDb(MyApplication.getInstance().getDaoConfig());
    }

    /**
     * 加入（或更新）一位律师
     */
    public void insert(String name, String iconUrl, String account) {
        Chat chat = new Chat();
        chat.account = account;
        chat.name = name;
        chat.iconUrl = iconUrl;
        try {
            // account is the id column, so saving the same account again overwrites its name and
            // icon instead of adding a row. Database errors are only printed.
            db.saveOrUpdate(chat);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Table(name = "law_chat_list")
    public static class Chat {
        @Column(name = "account", isId = true, autoGen = false)
        public String account;
        @Column(name = "name")
        public String name;
        @Column(name = "iconUrl")
        public String iconUrl;
    }
}
