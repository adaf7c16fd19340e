// Stand-in for SenseTime's ID-card recognition result (the card scanner is a camera device that
// can't be had here): the text fields read from one side of a card.
package com.sensetime.idcard;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCard implements Parcelable {
    public enum Side { FRONT, BACK }

    private final Side side;
    private final String name, id, sex, nation, address, date;

    public IDCard(Side side, String name, String id, String sex, String nation, String address, String date) {
        this.side = side;
        this.name = name;
        this.id = id;
        this.sex = sex;
        this.nation = nation;
        this.address = address;
        this.date = date;
    }

    public Side getSide() { return side; }
    public String getStrName() { return name; }
    public String getStrID() { return id; }
    public String getStrSex() { return sex; }
    public String getStrNation() { return nation; }
    public String getStrAddress() { return address; }
    public String getStrDate() { return date; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(side.name());
        out.writeStringArray(new String[] { name, id, sex, nation, address, date });
    }

    public static final Creator<IDCard> CREATOR = new Creator<IDCard>() {
        public IDCard createFromParcel(Parcel in) {
            Side side = Side.valueOf(in.readString());
            String[] f = in.createStringArray();
            return new IDCard(side, f[0], f[1], f[2], f[3], f[4], f[5]);
        }

        public IDCard[] newArray(int size) {
            return new IDCard[size];
        }
    };
}
