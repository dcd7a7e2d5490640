/*
 * Read-only pair of law content text and a share path, both plain strings.
 */
package com.zalravan.law.model;

public class LawInfo {
    private String lawContent;
    private String sharePath;

    public String getLawContent() {
        return lawContent;
    }

    public String getSharePath() {
        return sharePath;
    }
}
