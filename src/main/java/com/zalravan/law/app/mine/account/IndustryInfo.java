/*
 * Declares an empty class with no fields or methods.
 */
package com.zalravan.law.app.mine.account;

public class IndustryInfo {
}
