/*
 * Declares an empty class with no fields or methods.
 */
package com.zalravan.law.app.login.ForgetPwd;

public class VerfiyPicCodeInfo {
}
