/*
 * An empty class; it declares no fields or methods at all.
 */
package com.zalravan.law.model;

public class UserInfo {
}
