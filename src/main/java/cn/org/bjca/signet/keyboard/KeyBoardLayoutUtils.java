/*
 * Builds the PIN pad view from top to bottom. The order is a header with title and exit button, a
 * blue line, six disabled boxes, a forgot-PIN button and a thin line. Below those come four rows
 * of digit keys, with backspace in the last row. The ten digit buttons get ids NUM_KEY_BASE to
 * NUM_KEY_BASE+9, the keys of KeyBoardConsts.numBoardMap. The exit, forgot-PIN and backspace
 * controls and their areas get fixed ids.
 */
package cn.org.bjca.signet.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位口令数字键盘布局：退出区、6个掩码框、数字键、退格区、忘记口令
 */
public class KeyBoardLayoutUtils {

	public static View getNumLayout(Activity activity) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout head = KeyBoardUtils.getKeyArea(activity);
		TextView title = new TextView(activity);
		title.setText("请输入6位口令");
		title.setTextColor(0xFF333333);
		head.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		LinearLayout exit = KeyBoardUtils.getKeyArea(activity);
		exit.setId(0x20030007);
		Button exitButton = KeyBoardUtils.getFirstRowButton(activity, 0x20002000);
		exitButton.setText("×");
		exit.addView(exitButton);
		head.addView(exit);
		root.addView(head);
		// The line is full width and 2 pixels high.
		root.addView(KeyBoardUtils.getBlueLine(activity), LayoutParams.MATCH_PARENT, 2);

		LinearLayout mask = KeyBoardUtils.getKeyArea(activity);
		for (int i = 0; i < 6; i++) {
			EditText box = new EditText(activity);
			box.setId(0x21000000 + i);
			// Disabled boxes cannot take focus or system keyboard input.
			box.setEnabled(false);
			box.setGravity(Gravity.CENTER);
			mask.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(mask);
		Button forget = KeyBoardUtils.getSecondRowButton(activity, 0x20000004);
		forget.setText("忘记口令");
		root.addView(forget, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		root.addView(KeyBoardUtils.getLine(activity), LayoutParams.MATCH_PARENT, 1);

		// Rows of three: i = 0, 3, 6 and 9 each start a new row, giving keys 0–2, 3–5 and 6–8. The
		// last row gets a filler button before key 9, which puts key 9 in the middle column.
		LinearLayout row = null;
		for (int i = 0; i < 10; i++) {
			if (i % 3 == 0) {
				row = KeyBoardUtils.getKeyArea(activity);
				root.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				if (i == 9) {
					// View.NO_ID leaves this filler button without an id.
					row.addView(KeyBoardUtils.getSecondRowButton(activity, View.NO_ID), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				}
			}
			row.addView(KeyBoardUtils.getButton(activity, KeyBoardConsts.NUM_KEY_BASE + i), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		LinearLayout backspace = KeyBoardUtils.getKeyArea(activity);
		backspace.setId(0x20030006);
		Button backspaceButton = KeyBoardUtils.getSecondRowButton(activity, 0x20002002);
		backspaceButton.setText("←");
		backspace.addView(backspaceButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// row is the last row here, so backspace takes the right column after key 9. This depends
		// on the loop having run, since row starts as null.
		row.addView(backspace, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return root;
	}
}
