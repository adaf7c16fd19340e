package com.talvetor.palmHospital.me.contact;

import java.util.List;

/**
 * Callback that receives the whole contact list and the tapped index.
 */
public interface ContactSelectedListener<E> {

	public void onContactSelected(List<E> data, int position);
}
