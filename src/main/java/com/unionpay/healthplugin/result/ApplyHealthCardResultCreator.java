/*
 * Rebuilds ApplyHealthCardResult objects from a Parcel by calling their Parcel constructor, and
 * allocates typed arrays of the requested size during unparceling.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplyHealthCardResultCreator implements Parcelable.Creator<ApplyHealthCardResult> {

	@Override
	public final ApplyHealthCardResult createFromParcel(Parcel source) {
		return new ApplyHealthCardResult(source);
	}

	@Override
	public final ApplyHealthCardResult[] newArray(int size) {
		return new ApplyHealthCardResult[size];
	}
}
