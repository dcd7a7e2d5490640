/*
 * Both the outer class and its nested DataBean are empty and carry no data.
 */
package com.zalravan.law.model;

public class VideoUrlInfo {

    public static class DataBean {
    }
}
