/*
 * Generic server reply holding both a public code/msg pair and the total/status/message fields;
 * only the private ones have getters.
 */
package com.bravario.mode;

/**
 * 通用返回：code 200 为成功，msg 为提示；分页列表另带 total（总条数），
 * 笔记删除等操作返回 status（1 为成功）和 message
 */
public class BaseMode {
    public int code;
    public String msg;
    private String total;
    private int status;
    private String message;

    public String getTotal() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
