/*
 * A search result row with title, date and image URL; as a MultiItemEntity it returns displayMode
 * from getItemType to pick the row layout, and no method here changes it from 0.
 */
package com.zalravan.law.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubjectSearchResultMode implements MultiItemEntity {
    private int displayMode;
    private String title;
    private String dateTime;
    private String imagerUrl;

    public String getTitle() {
        return title;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getImagerUrl() {
        return imagerUrl;
    }

    @Override
    public int getItemType() {
        return displayMode;
    }
}
