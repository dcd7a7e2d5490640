/*
 * Holds a single read-only content string and nothing else.
 */
package com.zalravan.law.model;

public class ScoreRule {
    private String content;

    public String getContent() {
        return content;
    }
}
