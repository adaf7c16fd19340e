/*
 * Centered text view showing a retry prompt; it registers itself as its own click listener and
 * forwards each tap, with itself, to the OnReloadListener if one is set.
 */
package com.talvetor.palmHospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shown where a load failed; a tap asks its listener to load again.
 */
public class ReloadView extends TextView implements View.OnClickListener {
	private OnReloadListener listener;

	public ReloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText("加载失败，点击重试");
		setOnClickListener(this);
	}

	public void setOnReloadListener(OnReloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Taps before a listener is set are ignored.
		if (listener != null) {
			listener.onReload(this);
		}
	}
}
