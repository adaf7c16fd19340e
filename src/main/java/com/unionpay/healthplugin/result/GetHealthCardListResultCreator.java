/*
 * Rebuilds GetHealthCardListResult objects from a Parcel through their Parcel constructor, and
 * allocates typed arrays of the requested size whenever Android unparcels them.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

final class GetHealthCardListResultCreator implements Parcelable.Creator<GetHealthCardListResult> {

	@Override
	public final GetHealthCardListResult createFromParcel(Parcel source) {
		return new GetHealthCardListResult(source);
	}

	@Override
	public final GetHealthCardListResult[] newArray(int size) {
		return new GetHealthCardListResult[size];
	}
}
