/*
 * Carries one new-card serial-number string across an Android Parcel; writeToParcel and the Parcel
 * constructor handle it in the same order, and CREATOR hands reconstruction to the companion
 * creator class.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyHealthCardResult implements Parcelable {

	/** 新申卡结果. */
	private String mHealthCardSerialNo;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Parcel fields are positional, so this write must stay matched with the read in the
		// Parcel constructor.
		parcel.writeString(mHealthCardSerialNo);
	}

	public ApplyHealthCardResult() {
	}

	public ApplyHealthCardResult(Parcel parcel) {

		mHealthCardSerialNo = parcel.readString();
	}

	public static final Creator<ApplyHealthCardResult> CREATOR = new ApplyHealthCardResultCreator();

	public String getmHealthCardSerialNo() {
		return mHealthCardSerialNo;
	}

	public void setmHealthCardSerialNo(String mHealthCardSerialNo) {
		this.mHealthCardSerialNo = mHealthCardSerialNo;
	}

}
