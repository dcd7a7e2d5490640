/*
 * TreeSet of option item numbers whose toString joins them in sorted order with no separator.
 */
package com.zalravan.law.app.examination.util;

import java.util.TreeSet;

/**
 * 一道题选中的选项（按字母排序），toString 为连在一起的答案，如 "AC"
 */
public class MyTreeSet extends TreeSet<String> {
    @Override
    public String toString() {
        return String.join("", this);
    }
}
