/*
 * Holds a number, a code and a notice; the first two start as empty strings rather than null.
 */
package com.bravario.mode;

public class ForgetPwdMode
{
	public String mNum = "";
    public String mCode = "";
    public String mNotify = "您可以联系单位管理员找回密码，或进行如下操作自助找回密码";
}
