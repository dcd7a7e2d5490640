/*
 * Declares an empty class with no fields or methods.
 */
package com.zalravan.law.app.mine.lawyer.bean;

public class CheckInfo {
}
