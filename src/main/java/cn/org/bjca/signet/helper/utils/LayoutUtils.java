/*
 * Builds three popup views in code. Each starts from panel, which stacks a right-aligned close
 * mark and a title, then adds a message text and either one button or a row of two. Every view
 * carries a ParamConst id, and getConfirmWindowLayout looks three of them up itself to set fixed
 * texts. The other two layouts leave title, message and button texts empty.
 */
package cn.org.bjca.signet.helper.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;

/**
 * 弹窗布局。按钮的父、祖父视图都是 LinearLayout：各按钮监听隐藏其中之一
 */
public class LayoutUtils {

	/** 标题、信息、确认按钮、关闭 */
	public static View getTipWindowLayout(Activity activity) {
		// The outer layout gives the single button, which sits directly in body, a LinearLayout
		// grandparent, just as the buttons in the two-button rows have.
		LinearLayout root = new LinearLayout(activity);
		LinearLayout body = panel(activity, ParamConst.tipWin_id_txv_close, ParamConst.tipWin_id_txv_title);
		body.addView(text(activity, ParamConst.tipWin_id_txv_msg, 16));
		body.addView(button(activity, ParamConst.tipWin_id_btn_pos));
		root.addView(body);
		return root;
	}

	/** 标题、信息、确认与取消按钮、关闭 */
	public static View getSelectWindowLayout(Activity activity) {
		// Here panel is the root itself: row supplies each button's LinearLayout parent, and this
		// panel supplies the grandparent.
		LinearLayout root = panel(activity, ParamConst.selectWin_id_txv_close, ParamConst.selectWin_id_txv_title);
		root.addView(text(activity, ParamConst.selectWin_id_txv_msg, 16));
		root.addView(row(activity, ParamConst.selectWin_id_btn_pos, ParamConst.selectWin_id_btn_neg));
		return root;
	}

	/** 确认信息、确认与取消按钮、关闭 */
	public static View getConfirmWindowLayout(Activity activity) {
		LinearLayout root = panel(activity, ParamConst.conWin_id_close, ParamConst.conWin_id_title);
		root.addView(text(activity, ParamConst.conWin_id_message, 16));
		// The lookups below only find these views because they have already been added to root,
		// since findViewById searches the panel's children.
		root.addView(row(activity, ParamConst.conWin_id_btn_confirm, ParamConst.conWin_id_btn_cancel));
		((TextView) root.findViewById(ParamConst.conWin_id_title)).setText("提示");
		((Button) root.findViewById(ParamConst.conWin_id_btn_confirm)).setText("确认");
		((Button) root.findViewById(ParamConst.conWin_id_btn_cancel)).setText("取消");
		return root;
	}

	/**
	 * Close and title are added first, so every popup shows the close mark above the title and the
	 * caller's content below.
	 */
	private static LinearLayout panel(Activity activity, int closeId, int titleId) {
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		// setPadding takes raw pixels, so these margins do not scale with screen density.
		panel.setPadding(30, 20, 30, 20);
		TextView close = text(activity, closeId, 18);
		close.setText("×");
		close.setGravity(Gravity.RIGHT);
		panel.addView(close);
		panel.addView(text(activity, titleId, 18));
		return panel;
	}

	private static LinearLayout row(Activity activity, int posId, int negId) {
		LinearLayout row = new LinearLayout(activity);
		// Width 0 with weight 1 on both buttons splits the row evenly between them.
		row.addView(button(activity, posId), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		row.addView(button(activity, negId), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	/**
	 * sizeSp goes to setTextSize, which reads it as scaled pixels. The vertical padding is in raw
	 * pixels.
	 */
	private static TextView text(Activity activity, int id, int sizeSp) {
		TextView text = new TextView(activity);
		text.setId(id);
		text.setTextColor(0xFF333333);
		text.setTextSize(sizeSp);
		text.setPadding(0, 10, 0, 10);
		return text;
	}

	private static Button button(Activity activity, int id) {
		Button button = new Button(activity);
		button.setId(id);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(0xFF0073C8);
		return button;
	}
}
