/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize), which no registry serves here: a web page to share.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title, description;

    public UMWeb(String url) { this.url = url; }

    public void setTitle(String title) { this.title = title; }

    public void setDescription(String description) { this.description = description; }
}
