/*
 * Carries a single default-card serial-number string across an Android Parcel; the value goes out
 * in writeToParcel and comes back in the Parcel constructor, with CREATOR pointing Android at the
 * companion creator class.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDefaultHealthCardResult implements Parcelable {

	private String mDefaultHealthCardSerialNo;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		// Parcel data is positional, so this write and the read in the Parcel constructor must
		// stay paired if fields are added.
		parcel.writeString(mDefaultHealthCardSerialNo);
	}

	public GetDefaultHealthCardResult() {
	}

	public GetDefaultHealthCardResult(Parcel parcel) {

		mDefaultHealthCardSerialNo = parcel.readString();
	}

	public static final Creator<GetDefaultHealthCardResult> CREATOR = new GetDefaultHealthCardResultCreator();

	public String getmDefaultHealthCardSerialNo() {
		return mDefaultHealthCardSerialNo;
	}

	public void setmDefaultHealthCardSerialNo(String mDefaultHealthCardSerialNo) {
		this.mDefaultHealthCardSerialNo = mDefaultHealthCardSerialNo;
	}
}
