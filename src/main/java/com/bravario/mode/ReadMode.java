/*
 * Records how far one item has been read, both as an xUtils row in read_table and as a Parcelable.
 * The Parcel constructor reads the five int fields in the same order writeToParcel writes them, id
 * included, so the table key survives a pass through a Parcel. getCreator and getCREATOR both
 * return the same CREATOR.
 */
package com.bravario.mode;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "read_table")
public class ReadMode implements Parcelable {
    /**
     * Private unlike the other fields, so code elsewhere reads and writes it through getId and
     * setId.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "readId")
    public int readId;
    @Column(name = "readPos")
    public int readPos;
    @Column(name = "readProgress")
    public int readProgress;
    @Column(name = "readType")//readType 1为课件 2为题目
    public int readType;

 
    /**
     * Leaves every field 0, ready to be filled before the row is saved.
     */
    public ReadMode(){

    }

    /**
     * Reads the five ints in the same order writeToParcel writes them; swapping any two lines
     * would silently swap those two values.
     */
    public ReadMode(Parcel in) {
        id = in.readInt();
        readId = in.readInt();
        readPos = in.readInt();
        readProgress = in.readInt();
        readType = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<ReadMode> CREATOR = new Creator<ReadMode>() {
        @Override
        public ReadMode createFromParcel(Parcel in) {
            return new ReadMode(in);
        }

        @Override
        public ReadMode[] newArray(int size) {
            return new ReadMode[size];
        }
    };

    public static Creator<ReadMode> getCreator() {
        return CREATOR;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(readId);
        out.writeInt(readPos);
        out.writeInt(readProgress);
        out.writeInt(readType);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReadId() {
        return readId;
    }

    public void setReadId(int readId) {
        this.readId = readId;
    }

    public int getReadPos() {
        return readPos;
    }

    public void setReadPos(int readPos) {
        this.readPos = readPos;
    }

    public int getReadProgress() {
        return readProgress;
    }

    public void setReadProgress(int readProgress) {
        this.readProgress = readProgress;
    }


    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public static Creator<ReadMode> getCREATOR() {
        return CREATOR;
    }
}
