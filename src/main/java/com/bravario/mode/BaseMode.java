package com.bravario.mode;

/**
 * 通用返回：code 200 为成功，msg 为提示
 */
public class BaseMode {
    public int code;
    public String msg;
}
