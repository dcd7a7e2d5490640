/*
 * Read-only entry with a title, an image URL and an int score.
 */
package com.zalravan.law.model;

public class ScoreActiveMode {
    private String title;
    private String imageUrl;
    private int score;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getScore() {
        return score;
    }
}
