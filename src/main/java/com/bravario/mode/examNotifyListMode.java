/*
 * Notice entity that is both a database row and a Parcelable, so it can be stored and also carried
 * in Intents or Bundles. Only noticeId and readflag are table columns; the title and time fields
 * travel only in parcels.
 */
package com.bravario.mode;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 通知；已读状态按 noticeId 保存在 exam_notify_list_table
 */
@Table(name = "exam_notify_list_table")
public class examNotifyListMode implements Parcelable {
    /**
     * The server's notice id is the key and autoGen is off, so rows are keyed by that id rather
     * than by a generated one.
     */
    @Column(name = "noticeId", isId = true, autoGen = false)
    public int noticeId;
    /**
     * 1 已读，0 未读
     */
    @Column(name = "readflag")
    public int readflag;
    public String noticeTitle;
    public String startTime;
    public String endTime;

    public examNotifyListMode() {
    }

    protected examNotifyListMode(Parcel in) {
        // Reads must follow the exact order writeToParcel writes: two ints, then three strings. A
        // new field goes at the same position in both.
        noticeId = in.readInt();
        readflag = in.readInt();
        noticeTitle = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(noticeId);
        dest.writeInt(readflag);
        dest.writeString(noticeTitle);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<examNotifyListMode> CREATOR = new Creator<examNotifyListMode>() {
        @Override
        public examNotifyListMode createFromParcel(Parcel in) {
            return new examNotifyListMode(in);
        }

        @Override
        public examNotifyListMode[] newArray(int size) {
            return new examNotifyListMode[size];
        }
    };
}
