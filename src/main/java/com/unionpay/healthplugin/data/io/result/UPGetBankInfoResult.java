/*
 * Adds to the UPResponse status and message the list bound from the "panList" key; the getter
 * hands back that same list, not a copy.
 */
package com.unionpay.healthplugin.data.io.result;

import java.util.List;
import com.unionpay.healthplugin.data.io.UPResponse;

/**
 * Reply to bank info (type 6).
 */
public class UPGetBankInfoResult extends UPResponse {

	private List<String> panList;

	public List<String> getPanList() {
		return panList;
	}

	public void setPanList(List<String> panList) {
		this.panList = panList;
	}
}
