/*
 * Rebuilds GetDefaultHealthCardResult objects from a Parcel by calling their Parcel constructor,
 * and allocates typed arrays of the requested size when Android unparcels.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

final class GetDefaultHealthCardResultCreator implements Parcelable.Creator<GetDefaultHealthCardResult> {

	@Override
	public final GetDefaultHealthCardResult createFromParcel(Parcel source) {
		return new GetDefaultHealthCardResult(source);
	}

	@Override
	public final GetDefaultHealthCardResult[] newArray(int size) {
		return new GetDefaultHealthCardResult[size];
	}
}
