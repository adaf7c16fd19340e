/*
 * Rebuilds GetBankInfoResult objects from a Parcel through their Parcel constructor, and allocates
 * typed arrays of the requested size for unparceling.
 */
package com.unionpay.healthplugin.result;

import android.os.Parcel;
import android.os.Parcelable;

final class GetBankInfoResultCreator implements Parcelable.Creator<GetBankInfoResult> {

	@Override
	public final GetBankInfoResult createFromParcel(Parcel source) {
		return new GetBankInfoResult(source);
	}

	@Override
	public final GetBankInfoResult[] newArray(int size) {
		return new GetBankInfoResult[size];
	}
}
