/*
 * Moves a list of strings through an Android Parcel; the writeStringList call and
 * createStringArrayList in the Parcel constructor pair up for the round trip, and CREATOR
 * delegates reading to the companion creator.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetBankInfoResult implements Parcelable {

	private List<String> mPanList;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

		parcel.writeStringList(mPanList);
	}

	public GetBankInfoResult() {
	}

	public GetBankInfoResult(Parcel parcel) {

		mPanList = parcel.createStringArrayList();
	}

	public static final Creator<GetBankInfoResult> CREATOR = new GetBankInfoResultCreator();

	public List<String> getmPanList() {
		return mPanList;
	}

	public void setmPanList(List<String> mPanList) {
		// Keeps the caller's list object itself, so later changes to it show here.
		this.mPanList = mPanList;
	}
}
