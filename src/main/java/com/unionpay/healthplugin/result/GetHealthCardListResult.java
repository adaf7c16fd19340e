/*
 * Moves the list of claimed card serial numbers through an Android Parcel; writeStringList and
 * createStringArrayList form the matching write and read, and CREATOR sends reconstruction to the
 * companion creator class.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetHealthCardListResult implements Parcelable {

	/** 已申领健康卡序列号列表. */
	private List<String> mHealthCardList;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeStringList(mHealthCardList);
	}

	public GetHealthCardListResult() {
	}

	public GetHealthCardListResult(Parcel parcel) {

		mHealthCardList = parcel.createStringArrayList();
	}

	public static final Creator<GetHealthCardListResult> CREATOR = new GetHealthCardListResultCreator();

	public List<String> getmHealthCardList() {
		return mHealthCardList;
	}

	/**
	 * Stores the caller's list reference itself, so later changes by the caller are visible here.
	 */
	public void setmHealthCardList(List<String> mHealthCardList) {
		this.mHealthCardList = mHealthCardList;
	}

}
