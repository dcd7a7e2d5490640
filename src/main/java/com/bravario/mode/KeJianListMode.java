/*
 * Stores one courseware list entry with its reading progress, both as an xUtils row in
 * kejian_table and as a Parcelable. Each @Column field maps to the named column, with id as the
 * key column; clickId has no @Column, so the table does not map it, and it is not parcelled
 * either. The Parcel constructor reads the sixteen parcelled fields in the same order that
 * writeToParcel writes them.
 */
package com.bravario.mode;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "kejian_table")
public class KeJianListMode implements Parcelable{

    /**
     * isId makes id the table's key column, and that key is also carried through the Parcel.
     */
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "type")
    public String type;
    @Column(name = "title")
    public String title;
    @Column(name = "kejian_id")
    public String kejian_id;
    @Column(name = "progress")
    public int progress;//学习进度页数
    @Column(name = "progress_persent")
    public int progress_persent;//当前学习进度百分比
    /**
     * progress, progress_persent and page_count are stored separately, so changing one does not
     * update the others.
     */
    @Column(name = "page_count")
    public int page_count;//总页数
    @Column(name = "study_time")
    public String study_time;//更新时间
    @Column(name = "curseName")
    public String curseName;//课程名称
    @Column(name = "curseId")
    public int curseId;//课程id;
    @Column(name = "CourseWareStuts")
    public int CourseWareStuts;//课件的是否学列状态
    @Column(name = "isThereLink")
    public String isThereLink;//课件是否有相关联接

    @Column(name = "lecturer")
    public String lecturer;
    /**
     * The Java field name differs from its column name, so any query by column must use
     * courseWarccePeroid.
     */
    @Column(name = "courseWarccePeroid")
    public String courseWarePeroid;
    @Column(name = "publishDate")
    public String publishDate;

    @Column(name = "progessNumber")
    public int progessNumber;
    /**
     * Held only in memory; it is lost after a database round trip or a pass through a Parcel.
     */
    public String clickId;

    /**
     * Lets a row be created empty and filled field by field.
     */
    public KeJianListMode(){

    }

    /**
     * Field order here must match writeToParcel one for one, because a Parcel stores values by
     * position, not by name.
     */
    public KeJianListMode(Parcel in) {
        id = in.readInt();
        type = in.readString();
        title = in.readString();
        kejian_id = in.readString();
        progress = in.readInt();
        progress_persent = in.readInt();
        page_count = in.readInt();
        study_time = in.readString();
        curseName = in.readString();
        curseId = in.readInt();
        CourseWareStuts = in.readInt();
        isThereLink = in.readString();
        lecturer = in.readString();
        courseWarePeroid = in.readString();
        publishDate = in.readString();
        progessNumber = in.readInt();
    }

    public static final Creator<KeJianListMode> CREATOR = new Creator<KeJianListMode>() {
        @Override
        public KeJianListMode createFromParcel(Parcel in) {
            return new KeJianListMode(in);
        }

        @Override
        public KeJianListMode[] newArray(int size) {
            return new KeJianListMode[size];
        }
    };

    public static Creator<KeJianListMode> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(id);
        out.writeString(type);
        out.writeString(title);
        out.writeString(kejian_id);
        out.writeInt(progress);
        out.writeInt(progress_persent);
        out.writeInt(page_count);
        out.writeString(study_time);
        out.writeString(curseName);
        out.writeInt(curseId);
        out.writeInt(CourseWareStuts);
        out.writeString(isThereLink);
        out.writeString(lecturer);
        out.writeString(courseWarePeroid);
        out.writeString(publishDate);
        out.writeInt(progessNumber);
    }
}
