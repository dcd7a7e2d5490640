/*
 * Row model for a multi-type BaseRecyclerViewAdapter list; getItemType decides which layout the
 * adapter binds.
 */
package com.zalravan.law.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ContentListMode implements MultiItemEntity {
    private int displayMode;
    private long id;
    private String title;
    private String source;
    private String dateTime;
    private String imagerUrl;
    private int contentType;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getImagerUrl() {
        return imagerUrl;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * The adapter's view type comes from displayMode, not contentType, so rows with equal
     * displayMode share a layout whatever their content type.
     */
    @Override
    public int getItemType() {
        return displayMode;
    }
}
