/*
 * Holds the label TextView of one home button, kept as the view tag by HomeButtonAdapter so a
 * recycled row can reuse it.
 */
package com.talvetor.palmHospital.home;

import android.widget.TextView;

class ButtonViewHolder
{
	final HomeButtonAdapter adapter;

	ButtonViewHolder(HomeButtonAdapter adapter)
	{
		this.adapter = adapter;
	}

	public TextView label;
}
