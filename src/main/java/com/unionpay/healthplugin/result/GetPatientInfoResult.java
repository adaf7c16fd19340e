/*
 * Carries three strings (certificate number, name, gender) across an Android Parcel; writeToParcel
 * and the Parcel constructor process them in one fixed order, and CREATOR gives reconstruction to
 * the companion creator class.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPatientInfoResult implements Parcelable {

	/** 证件号. */
	private String mCertId;

	/** 姓名. */
	private String mName;

	/** 性别. */
	private String mGender;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order certId, name, gender must match the three reads in the Parcel constructor,
		// because Parcel values carry no names; swapping either side would put each value into the
		// wrong field.
		parcel.writeString(mCertId);
		parcel.writeString(mName);
		parcel.writeString(mGender);
	}

	public GetPatientInfoResult() {
	}

	public GetPatientInfoResult(Parcel parcel) {

		mCertId = parcel.readString();
		mName = parcel.readString();
		mGender = parcel.readString();
	}

	public static final Creator<GetPatientInfoResult> CREATOR = new GetPatientInfoResultCreator();

	public String getmCertId() {
		return mCertId;
	}

	public String getmGender() {
		return mGender;
	}

	public String getmName() {
		return mName;
	}

	public void setmCertId(String mCertId) {
		this.mCertId = mCertId;
	}

	public void setmGender(String mGender) {
		this.mGender = mGender;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

}
