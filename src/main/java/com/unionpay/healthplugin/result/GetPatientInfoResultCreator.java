/*
 * Rebuilds GetPatientInfoResult objects from a Parcel by calling their Parcel constructor, and
 * allocates typed arrays of the requested size during unparceling.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

final class GetPatientInfoResultCreator implements Parcelable.Creator<GetPatientInfoResult> {

	@Override
	public final GetPatientInfoResult createFromParcel(Parcel source) {
		return new GetPatientInfoResult(source);
	}

	@Override
	public final GetPatientInfoResult[] newArray(int size) {
		return new GetPatientInfoResult[size];
	}
}
