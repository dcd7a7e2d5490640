/*
 * Parcelable record of a content id, name and note count that can cross Android component
 * boundaries. writeToParcel and the Parcel constructor must handle the three fields in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.zalravan.law.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeGroup implements Parcelable {
    private int contentId;
    private String contentName;
    private int notesNum;

    public NodeGroup() {
    }

    /**
     * Reads int, string, int in exactly the order writeToParcel wrote them; swapping any two lines
     * would scramble the values.
     */
    protected NodeGroup(Parcel in) {
        contentId = in.readInt();
        contentName = in.readString();
        notesNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentId);
        dest.writeString(contentName);
        dest.writeInt(notesNum);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<NodeGroup> CREATOR = new Creator<NodeGroup>() {
        @Override
        public NodeGroup createFromParcel(Parcel in) {
            return new NodeGroup(in);
        }

        @Override
        public NodeGroup[] newArray(int size) {
            return new NodeGroup[size];
        }
    };

    public int getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public int getNotesNum() {
        return notesNum;
    }

    public void setNotesNum(int notesNum) {
        this.notesNum = notesNum;
    }
}
