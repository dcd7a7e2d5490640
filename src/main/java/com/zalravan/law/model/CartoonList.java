/*
 * The outer class and its nested DataBean both declare no members.
 */
package com.zalravan.law.model;

public class CartoonList {

    public static class DataBean {
    }
}
