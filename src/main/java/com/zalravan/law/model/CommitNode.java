/*
 * Parcelable record filled only through setters. It exposes no getters, so its fields leave it
 * only through writeToParcel.
 */
package com.zalravan.law.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommitNode implements Parcelable {
    private String userAccount;
    private String sid;
    private String quoteName;
    private int quoteId;
    private int quoteType;

    public CommitNode() {
    }

    /**
     * Reads strings, then ints, in the same order as writeToParcel. quoteId and quoteType default
     * to 0 if they were never set.
     */
    protected CommitNode(Parcel in) {
        userAccount = in.readString();
        sid = in.readString();
        quoteName = in.readString();
        quoteId = in.readInt();
        quoteType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAccount);
        dest.writeString(sid);
        dest.writeString(quoteName);
        dest.writeInt(quoteId);
        dest.writeInt(quoteType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Parcelable requires, so the system can rebuild CommitNode objects and
     * arrays.
     */
    public static final Creator<CommitNode> CREATOR = new Creator<CommitNode>() {
        @Override
        public CommitNode createFromParcel(Parcel in) {
            return new CommitNode(in);
        }

        @Override
        public CommitNode[] newArray(int size) {
            return new CommitNode[size];
        }
    };

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * sid is stored exactly as given. No field is checked for null, and Parcel.writeString accepts
     * null.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public void setQuoteId(int quoteId) {
        this.quoteId = quoteId;
    }

    public void setQuoteType(int quoteType) {
        this.quoteType = quoteType;
    }
}
