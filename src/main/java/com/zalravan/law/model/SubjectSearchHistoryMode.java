/*
 * Holds one public, mutable content string with no accessors.
 */
package com.zalravan.law.model;

public class SubjectSearchHistoryMode {
    public String content;
}
