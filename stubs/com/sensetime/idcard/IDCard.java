// Stand-in for SenseTime's ID-card recognition result (the card scanner is a camera device that
// can't be had here): the text fields read from one side of a card. Without an activated licence
// the scan screen hands none back.
package com.sensetime.idcard;

import android.os.Parcel;
import android.os.Parcelable;

public class IDCard implements Parcelable {
    public enum Side { FRONT, BACK }

    private Side side;
    private String name, id, sex, nation, address, date;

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
}
