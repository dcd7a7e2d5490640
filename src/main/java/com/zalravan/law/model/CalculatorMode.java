/*
 * Tool entry with a name, link, icon, class code and class link. It can travel between pages
 * inside an Intent or Bundle because it implements Parcelable.
 */
package com.zalravan.law.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CalculatorMode implements Parcelable {
    private String name;
    private String url;
    private String iconUrl;
    private String classCode;
    private String classUrl;

    /**
     * A public no-arg constructor and setters let entries be built in code as well as parsed.
     */
    public CalculatorMode() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both, or values shift into the wrong fields.
     */
    protected CalculatorMode(Parcel in) {
        name = in.readString();
        url = in.readString();
        iconUrl = in.readString();
        classCode = in.readString();
        classUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(iconUrl);
        dest.writeString(classCode);
        dest.writeString(classUrl);
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CalculatorMode> CREATOR = new Creator<CalculatorMode>() {
        @Override
        public CalculatorMode createFromParcel(Parcel in) {
            return new CalculatorMode(in);
        }

        @Override
        public CalculatorMode[] newArray(int size) {
            return new CalculatorMode[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }
}
