/*
 * Login reply with a public code, msg and UserInfoMode payload.
 */
package com.bravario.mode;

/**
 * 登录结果：code 200 为成功
 */
public class UserMode {
    public int code;
    public String msg;
    public UserInfoMode data;
}
