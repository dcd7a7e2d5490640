/*
 * Carries one courseware record's details as public fields with getters and setters, and passes it
 * between Android components as a Parcelable. writeToParcel writes ten fields in a fixed order and
 * the Parcel constructor reads them back in that same order, so the two lists must be changed
 * together. courseWarePicData and ext2 are not written, so a copy rebuilt through CREATOR has both
 * null.
 */
package com.bravario.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class KeJianDetailMode implements Parcelable {
    public int coursewareId;//课件编号
    public int courseWareType;//课件类型
    public String couresWareDiscription;//课件详情描述
    public int courseWareTemplate;//课件模版
    public String courseWareName;//课件名称
    public int courseId;//课程id
    public String resourceUrl;//资源连接
    public String userAccount;//用户账号
    public String domainCode;//域代码
    public String coursewareimg;
    /**
     * Each map holds one cover entry with untyped values, so callers must cast what they read out
     * of it.
     */
    public List<Map<String, Object>> courseWarePicData;//课件封面

    public String ext2;

    /**
     * Leaves every int 0 and every reference null, for callers that fill the fields afterwards.
     */
    public KeJianDetailMode() {
    }

    /**
     * Reads int, int, String, int, String, int, then four Strings, matching writeToParcel exactly;
     * reading one value out of order would shift every later value into the wrong field or type.
     */
    public KeJianDetailMode(Parcel parcel){
        coursewareId=parcel.readInt();
        courseWareType=parcel.readInt();
        couresWareDiscription=parcel.readString();
        courseWareTemplate=parcel.readInt();
        courseWareName=parcel.readString();
        courseId=parcel.readInt();
        resourceUrl=parcel.readString();
        userAccount=parcel.readString();
        domainCode=parcel.readString();
        coursewareimg=parcel.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and arrays;
     * createFromParcel only delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<KeJianDetailMode> CREATOR = new Creator<KeJianDetailMode>() {
        @Override
        public KeJianDetailMode createFromParcel(Parcel parcel) {
            return new KeJianDetailMode(parcel);
        }

        @Override
        public KeJianDetailMode[] newArray(int i) {
            return new KeJianDetailMode[i];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(coursewareId);
        out.writeInt(courseWareType);
        out.writeString(couresWareDiscription);
        out.writeInt(courseWareTemplate);
        out.writeString(courseWareName);
        out.writeInt(courseId);
        out.writeString(resourceUrl);
        out.writeString(userAccount);
        out.writeString(domainCode);
        out.writeString(coursewareimg);
    }

    /**
     * Returns the single shared CREATOR instance rather than a new one.
     */
    public static Creator<KeJianDetailMode> getCreator() {
        return CREATOR;
    }

    public int getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(int coursewareId) {
        this.coursewareId = coursewareId;
    }

    public int getCourseWareType() {
        return courseWareType;
    }

    public void setCourseWareType(int courseWareType) {
        this.courseWareType = courseWareType;
    }

    public String getCouresWareDiscription() {
        return couresWareDiscription;
    }

    public void setCouresWareDiscription(String couresWareDiscription) {
        this.couresWareDiscription = couresWareDiscription;
    }

    public int getCourseWareTemplate() {
        return courseWareTemplate;
    }

    public void setCourseWareTemplate(int courseWareTemplate) {
        this.courseWareTemplate = courseWareTemplate;
    }

    public String getCourseWareName() {
        return courseWareName;
    }

    public void setCourseWareName(String courseWareName) {
        this.courseWareName = courseWareName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public List<Map<String, Object>> getCourseWarePicData() {
        return courseWarePicData;
    }

    public void setCourseWarePicData(List<Map<String, Object>> courseWarePicData) {
        this.courseWarePicData = courseWarePicData;
    }


}
