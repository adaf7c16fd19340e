/*
 * A full-size vertical layout whose only child, added in the constructor, is a new WebView that
 * fills it; the WebView is therefore child 0.
 */
package cn.org.bjca.signet.main;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * MSSPMainActivity 的根布局：直接子视图是承载签名页面的 WebView
 */
public class DynamicLayout extends LinearLayout {

	public DynamicLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(new WebView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
