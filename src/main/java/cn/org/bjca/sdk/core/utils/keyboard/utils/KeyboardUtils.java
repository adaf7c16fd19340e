/*
 * Builds two on-screen keyboards in code, a digit pad and a letter pad, for typing a PIN into a
 * given EditText, then checks the PIN when a done key is pressed. Each builder returns a
 * bottom-aligned LinearLayout. The two layouts passed in are the views that the ABC and 123 keys
 * hide and show, so they are expected to be the caller's two keyboard views. Character keys insert
 * their label at the cursor through the EditText's Editable, delete keys remove the character
 * before the cursor, and done keys check that the trimmed length is 6 to 16 before checkPIN logs
 * in through the security engine container. The letter pad's case state lives in the static
 * isLower flag.
 */
package cn.org.bjca.sdk.core.utils.keyboard.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import cn.org.bjca.sdk.core.utils.keyboard.value.IDUtils;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;

public class KeyboardUtils {
	private static KeyButton keyboardABC;
	/**
	 * This flag is static, so every letter keyboard shares it. Labels are always created lowercase
	 * from charters, so building a letter keyboard sets it back to true; the caps key flips it.
	 */
	static boolean isLower = true;

	/**
	 * Digits are stored in build order, not reading order: the first line takes indices 0-2
	 * ("1","4","7"), the second 3-6 ("2","5","8","0") and the third 7-9 ("3","6","9"), so each
	 * line built below gets one of these runs.
	 */
	private static String numbers[] = { "1", "4", "7", "2", "5", "8", "0", "3", "6",
			"9" };
	/**
	 * Letters follow three keyboard rows: indices 0-9 go to the first row, 10-18 to the second and
	 * 19-25 to the third. The letter builder's 26-slot key array uses the same indices, so the
	 * caps key can walk every letter.
	 */
	private static String charters[] = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d",
			"f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n",
			"m" };

	/**
	 * Returns a new digit-pad layout whose keys edit _parent. keyboard_number and keyboard_charter
	 * are only toggled by the ABC key here, never added to anything.
	 */
	public static LinearLayout designNumberView(final LinearLayout keyboard_number,
			final LinearLayout keyboard_charter, final Context context,
			final EditText _parent) {
		// Fetched once and captured by every key handler, so inserts and deletes go straight into
		// _parent's text at the positions read from its selection.
		final Editable editable = _parent.getEditableText();

		LinearLayout kll = new LinearLayout(context);
		LayoutParams kll_lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The layout params are RelativeLayout params, so bottom alignment only applies when the
		// returned view is placed inside a RelativeLayout.
		kll_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		kll_lp.setMargins(0, 0, 0, 2);
		kll.setGravity(Gravity.BOTTOM);

		kll.setId(IDUtils.keyboard_Number_layout);
		kll.setLayoutParams(kll_lp);

		kll.setBackgroundDrawable(ViewUtils.getButtonDrawable(Color.WHITE));
		// Horizontal orientation places the four key lines built below side by side.
		kll.setOrientation(LinearLayout.HORIZONTAL);

		// Every plain key on this pad shares one params object: full width, height from
		// setHeight(context, 0.09), with small margins on all sides.
		LinearLayout.LayoutParams key_lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.setHeight(context,0.09));
		key_lp.setMargins(ViewUtils.setWidth(context,0.003), ViewUtils.setHeight(context,0.001), ViewUtils.setWidth(context,0.003), ViewUtils.setHeight(context,0.001));

		LinearLayout line1 = AndroidUtils.getKeyLayout(context, 0.25, 0.36);
		KeyButton[] row1 = new KeyButton[4];
		for (int i = 0; i < 4; i++) {

			row1[i] = ViewUtils.getKeyButton(context);
			// The fourth slot of the first line is the switch to letters rather than a digit, so
			// this line only uses numbers[0] to numbers[2].
			if (i == 3) {
				keyboardABC = row1[i];
				keyboardABC.setText("ABC");
				keyboardABC.setId(IDUtils.keyboard_number_abc);
				keyboardABC.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only visibility changes. The letter pad keeps whatever case isLower last
						// left it in.
						keyboard_number.setVisibility(View.GONE);
						keyboard_charter.setVisibility(View.VISIBLE);
					}
				});
			}else{
				final KeyButton key = row1[i];
				key.setText(numbers[i]);
				key.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The label is inserted at the selection start. If a range is selected, it
						// is not replaced; the digit goes in before it. For example, cursor 2 in
						// "1234" with key "5" gives "12534".
						int index = _parent.getSelectionStart();
						String str = key.getText().toString();
						editable.insert(index, str);
					}
				});
			}
			row1[i].setLayoutParams(key_lp);
			row1[i].setPadding(2, 2, 2, 2);
			line1.addView(row1[i]);
		}

		kll.addView(line1);

		LinearLayout line2 = AndroidUtils.getKeyLayout(context, 0.25, 0.36);
		KeyButton[] row2 = new KeyButton[4];
		for (int i = 0; i < 4; i++) {
			row2[i] = ViewUtils.getKeyButton(context);
			final KeyButton key = row2[i];
			// i + 3 walks indices 3 to 6, giving this line "2", "5", "8" and "0".
			key.setText(numbers[i + 3]);
			key.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = _parent.getSelectionStart();
					String str = key.getText().toString();
					editable.insert(index, str);
				}
			});
			row2[i].setLayoutParams(key_lp);
			row2[i].setPadding(2, 2, 2, 2);
			line2.addView(row2[i]);

		}
		kll.addView(line2);

		LinearLayout line3 = AndroidUtils.getKeyLayout(context, 0.25, 0.36);

		KeyButton[] row3 = new KeyButton[3];
		for (int i = 0; i < 3; i++) {

			row3[i] = ViewUtils.getKeyButton(context);
			final KeyButton key = row3[i];
			// i + 7 walks indices 7 to 9, giving "3", "6" and "9". The line's fourth slot is the
			// delete button added next.
			key.setText(numbers[i + 7]);
			key.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = _parent.getSelectionStart();
					String str = key.getText().toString();
					editable.insert(index, str);
				}
			});
			row3[i].setLayoutParams(key_lp);
			row3[i].setPadding(2, 2, 2, 2);

			line3.addView(row3[i]);
		}
		// The icon bitmap comes from embedded Base64 data. The same string is decoded twice: once
		// for the bytes and once for the length, so decodeByteArray reads the whole array from
		// offset 0.
		ImageButton imgbtn_backSpace = ViewUtils.getImageButton(context,
				BitmapFactory.decodeByteArray(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAABoAAAAmCAYAAADa8osYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAXNJREFUeNrsVTtOxDAQXaMtyQVosjRLi8QByB4goqeBammROACbHhYot4MTgJQDEK5Bg9JQI/kA5g0aS8MqCaMotigy0pPtsZw3/xjn3CSG7EwiyUj0/4mmTUpr7bU41sAL8CV050Aqzm9ABWR0SJKk0nq0EvsT4AM4FLozYNbw7pih84ilEPtL4BnYF7on9mLQHD2yB7PQxeDzI4leAcfIehWDUhYhQpexV1XI0BHJHXAfqmF9/InkYasKt3Mk+26FPnQeXmnG30TvWWeMabyo6/oUy27QoQoSSm4edHoLknfgdgCOK2A+7SC5SNPUNhgyx3KAu7JLJ+7sr2JQkiRYNtQ32OeCxOv2OqtOQ0LC+jUf6cNLJiEDCtx/thJpSQRZKabEUpCUIfrIMvQNC0vIOrLmJ9ach1bh3NywJ6UIY/6nR1oyTrYfoAW/KwRZazGYHuWdi1xpypuK5cjEalgTawSZjqQPOlTHH99IFJ/oW4ABAC3uteKdU2ZfAAAAAElFTkSuQmCC"),
						0,
						Base64.decode("iVBORw0KGgoAAAANSUhEUgAAABoAAAAmCAYAAADa8osYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAXNJREFUeNrsVTtOxDAQXaMtyQVosjRLi8QByB4goqeBammROACbHhYot4MTgJQDEK5Bg9JQI/kA5g0aS8MqCaMotigy0pPtsZw3/xjn3CSG7EwiyUj0/4mmTUpr7bU41sAL8CV050Aqzm9ABWR0SJKk0nq0EvsT4AM4FLozYNbw7pih84ilEPtL4BnYF7on9mLQHD2yB7PQxeDzI4leAcfIehWDUhYhQpexV1XI0BHJHXAfqmF9/InkYasKt3Mk+26FPnQeXmnG30TvWWeMabyo6/oUy27QoQoSSm4edHoLknfgdgCOK2A+7SC5SNPUNhgyx3KAu7JLJ+7sr2JQkiRYNtQ32OeCxOv2OqtOQ0LC+jUf6cNLJiEDCtx/thJpSQRZKabEUpCUIfrIMvQNC0vIOrLmJ9ach1bh3NywJ6UIY/6nR1oyTrYfoAW/KwRZazGYHuWdi1xpypuK5cjEalgTawSZjqQPOlTHH99IFJ/oW4ABAC3uteKdU2ZfAAAAAElFTkSuQmCC").length));
		imgbtn_backSpace.setId(IDUtils.keyboard_number_delete_input);
		imgbtn_backSpace.setLayoutParams(key_lp);
		imgbtn_backSpace.setPadding(2, 2, 2, 2);
		imgbtn_backSpace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = _parent.getSelectionStart(); // 当前光标的位置
				// This guard stops deletion at the start of the text and also catches the -1 that
				// getSelectionStart gives when there is no cursor. Cursor 3 in "1234" removes "3";
				// cursor 0 does nothing.
				if (index >= 1) {
					editable.delete(index - 1, index);
				}

			}
		});
		line3.addView(imgbtn_backSpace);
		kll.addView(line3);

		LinearLayout line4 = AndroidUtils.getKeyLayout(context, 0.25, 0.36);

		ImageButton keyboard_number_key_left = ViewUtils.getImageButton(context,
				BitmapFactory.decodeByteArray(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAACQAAAAkCAYAAADhAJiYAAAABGdBTUEAALGPC/xhBQAAA05JREFUWEftlslrU1EUxus8z1q1aqgYNcZUW6yprVhBxSEWrbgqojQ2BAyILgRFqO2uJitpSGM2pXGh7cIaY0xKDEQKbUMU3LloY1xk8C8oLvX75F647eol2OjiHfiRd0/e8L0z3VdVpZseAT0C/3cEFkHeErAULBPH9P0T44NXgM1gF6gBG4SwigtajCeuAntAs9vtfhgMBrtxvB+srbQaiuFD94Lz/f39r34Jw7oVbKukINbLenAA2CYmJj5LMfyFr02kbsE1sV5YuJuA2WKx3JicnPxEEfl8/gcRgq7h/90LrYZi2EFbQL3ZbO4sFApFKcZgMDydnp7+LgR14BwTWANWi1+ml1FdJ9ZsBEa6rG6UnbQdN2h0OByPpZipqak0fF3gniLoAVMJjoCD4DBoAE3guFizIymSokoyilkJdoIWu93+ZHZ29icjkUqlKOYSOAHaMpnMN/pHRkaSo6OjH8bGxt7abLa7g4ODgVgsFg6FQtFIJPI+kUi87unp6cQ1FMVIaTYphvXQ6vf7h6QYn8/3Ar5zoFaIbcjlcl/V4uax0+kckpFT/6MoESmmVbMxnBx4TQMDA0HekIK8Xu9L+M4AA+AcIjtAPWgHj6QIVRD8vVzzPuFwOII108ea0mws4pp4PP5cvh1vCN9NYAasAc4jdh4LlgOyBdzRICiG85rFdZoFMULVVqv1crFYLMiOMhqN9+G3gq2AopeL40P4ZTFriRAFsfb4IppNTmNuBVfUmcNOg68RsPM4CszpdDqCws4yOrLW1JTRL2dVNBp9h2vYeSVvMYwS82wEF5PJ5EdZS+w4kSK29dlsNpuZX9Qul8tPkfP9w8PDz3DNPsAOLtkYKXZDLR+sFnggEBiC7zroUuZQL9a3eC44CU6DC+Aq4LbCNQcnJz7rryxTd/ZTfX19PpkWj8fzBnfsVQTdxvoYYDpZZ9xo2YUcH/w84ZpRZ+2VNanlG8iJzZs3I2XdUtT4+PgXRVC7eHhZb17qRRTFN6sGf7YRWajK5wdTwylcMZuz0ZpMJocqCio4wZmuitqcT5G6uroOfBfFZ2ZmuL8dBRsrqkZ5mBwL3EY4GLm7M50lbZp/Wzw7kHXFbx/CY/p00yOgR0CPgNYI/AbYZxtDyiCOkgAAAABJRU5ErkJggg=="),
						0,
						Base64.decode("iVBORw0KGgoAAAANSUhEUgAAACQAAAAkCAYAAADhAJiYAAAABGdBTUEAALGPC/xhBQAAA05JREFUWEftlslrU1EUxus8z1q1aqgYNcZUW6yprVhBxSEWrbgqojQ2BAyILgRFqO2uJitpSGM2pXGh7cIaY0xKDEQKbUMU3LloY1xk8C8oLvX75F647eol2OjiHfiRd0/e8L0z3VdVpZseAT0C/3cEFkHeErAULBPH9P0T44NXgM1gF6gBG4SwigtajCeuAntAs9vtfhgMBrtxvB+srbQaiuFD94Lz/f39r34Jw7oVbKukINbLenAA2CYmJj5LMfyFr02kbsE1sV5YuJuA2WKx3JicnPxEEfl8/gcRgq7h/90LrYZi2EFbQL3ZbO4sFApFKcZgMDydnp7+LgR14BwTWANWi1+ml1FdJ9ZsBEa6rG6UnbQdN2h0OByPpZipqak0fF3gniLoAVMJjoCD4DBoAE3guFizIymSokoyilkJdoIWu93+ZHZ29icjkUqlKOYSOAHaMpnMN/pHRkaSo6OjH8bGxt7abLa7g4ODgVgsFg6FQtFIJPI+kUi87unp6cQ1FMVIaTYphvXQ6vf7h6QYn8/3Ar5zoFaIbcjlcl/V4uax0+kckpFT/6MoESmmVbMxnBx4TQMDA0HekIK8Xu9L+M4AA+AcIjtAPWgHj6QIVRD8vVzzPuFwOII108ea0mws4pp4PP5cvh1vCN9NYAasAc4jdh4LlgOyBdzRICiG85rFdZoFMULVVqv1crFYLMiOMhqN9+G3gq2AopeL40P4ZTFriRAFsfb4IppNTmNuBVfUmcNOg68RsPM4CszpdDqCws4yOrLW1JTRL2dVNBp9h2vYeSVvMYwS82wEF5PJ5EdZS+w4kSK29dlsNpuZX9Qul8tPkfP9w8PDz3DNPsAOLtkYKXZDLR+sFnggEBiC7zroUuZQL9a3eC44CU6DC+Aq4LbCNQcnJz7rryxTd/ZTfX19PpkWj8fzBnfsVQTdxvoYYDpZZ9xo2YUcH/w84ZpRZ+2VNanlG8iJzZs3I2XdUtT4+PgXRVC7eHhZb17qRRTFN6sGf7YRWajK5wdTwylcMZuz0ZpMJocqCio4wZmuitqcT5G6uroOfBfFZ2ZmuL8dBRsrqkZ5mBwL3EY4GLm7M50lbZp/Wzw7kHXFbx/CY/p00yOgR0CPgNYI/AbYZxtDyiCOkgAAAABJRU5ErkJggg==").length));

		keyboard_number_key_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = _parent.getSelectionStart();
				// Moves the cursor one place left and stops at 0, so repeated presses at the start
				// are no-ops.
				if (index >= 1) {
					index = index - 1;
					_parent.setSelection(index);
				}
			}
		});
		keyboard_number_key_left.setId(IDUtils.keyboard_left_move);
		keyboard_number_key_left.setLayoutParams(key_lp);
		line4.addView(keyboard_number_key_left);
		ImageButton keyboard_number_key_right = ViewUtils.getImageButton(context,
				BitmapFactory.decodeByteArray(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAACQAAAAkCAYAAADhAJiYAAAABGdBTUEAALGPC/xhBQAAA0lJREFUWEftVktvElEUru/3+22V1EgVKSiNLbYaa6JNVWy0xlVjNMWSJpIYXZhoTFrcIawMhCKbBlwoXYiICARJsIu2CZq4c0EQFzz8ASxc6vclc5NJVwwYuplJvsy9Z+bc+8053zl32trUS42AGgE1AooisBJvrwU2SuCYtmW71mHnvcBx4ASgAbYAq5aL0XZsfCqfz+fm5+fTRqNxFHM9sANYDaxoNbF92HDwr3SVy+XfOp3OBpsJ2AWsaTWpdmx4QxDinaRsNtsz2HukdFJXLYvUIWw2QiJI26+5ubnvHNdqtT9Wq3USz/qB/QC11hQpOvPLKNA9wEGAm3NxzncDTNdp4J4ghPFzt9v9XpByOp0+2M4Dh4ENQMMVSEFSmDrgAjDM1ACXpfk53C8Bd0lCRmgc81uBQCDIKNE+PT0dkt7twH1To6TWw/FoOBx+KdcHx4VCoWi32/1L7cVisSBt3IX7WaRsSpDKZrNfYLsCaIGG2sJmOHYnEomPQqjUiIjExMREUKSFdpLM5XJx+LDkWV1MZw/FTZHz3YWFha+wXQc6Aa6vKH1b4dAXi8WSXIwE5KkRhEgG9qeABWBjpLaoPZY7x2atVvtIkKpWqxWz2XwNdjZTRc2ThPrrJHSfKQIoXPpRf/x6RoERuyM+gB+XTqdfwcYiIem6L+a5F4TidUZoBO+bAFYhq4ngMXLR6/W+WSLwM7DvVBohVkNXJpN5t1S8TJP8i8XzUqn0Az7dwAGgAxj0+Xyvhdb8fn8QtgGA7YNFo6gvsZG1OxyOMZKKx+OfotFoIplMxmZmZgIWi+VBKpX6EIlEPs/Ozmal6vsJH7aHPuDq4uJiTtYkp2BjWklWMRnmlYKjBng0sIx7AYaaEeCcp/tJgGJ+LOtDDzEfF2QqlUpVdoyw8hru2AwnSXEBpo+aomBJknP+//DOxjkqCGk0mheiokhGr9eP4bkJaNlBSz3cFL1K3nMMBsNtPGv5rwjLd1gufPwXfZNSeUyKqqJ+A5+mLh60A4KQx+N5i/kQcERKr6Ju3BQTyZma6gyFQpMul+sJxvzdaPpkb4YYu+02gKljRbLhNVxJzRARvqIaSYxHBvWiqOH9DxLqGmoE1AgoicA/YRkbCgBpRzEAAAAASUVORK5CYII="),
						0,
						Base64.decode("iVBORw0KGgoAAAANSUhEUgAAACQAAAAkCAYAAADhAJiYAAAABGdBTUEAALGPC/xhBQAAA0lJREFUWEftVktvElEUru/3+22V1EgVKSiNLbYaa6JNVWy0xlVjNMWSJpIYXZhoTFrcIawMhCKbBlwoXYiICARJsIu2CZq4c0EQFzz8ASxc6vclc5NJVwwYuplJvsy9Z+bc+8053zl32trUS42AGgE1AooisBJvrwU2SuCYtmW71mHnvcBx4ASgAbYAq5aL0XZsfCqfz+fm5+fTRqNxFHM9sANYDaxoNbF92HDwr3SVy+XfOp3OBpsJ2AWsaTWpdmx4QxDinaRsNtsz2HukdFJXLYvUIWw2QiJI26+5ubnvHNdqtT9Wq3USz/qB/QC11hQpOvPLKNA9wEGAm3NxzncDTNdp4J4ghPFzt9v9XpByOp0+2M4Dh4ENQMMVSEFSmDrgAjDM1ACXpfk53C8Bd0lCRmgc81uBQCDIKNE+PT0dkt7twH1To6TWw/FoOBx+KdcHx4VCoWi32/1L7cVisSBt3IX7WaRsSpDKZrNfYLsCaIGG2sJmOHYnEomPQqjUiIjExMREUKSFdpLM5XJx+LDkWV1MZw/FTZHz3YWFha+wXQc6Aa6vKH1b4dAXi8WSXIwE5KkRhEgG9qeABWBjpLaoPZY7x2atVvtIkKpWqxWz2XwNdjZTRc2ThPrrJHSfKQIoXPpRf/x6RoERuyM+gB+XTqdfwcYiIem6L+a5F4TidUZoBO+bAFYhq4ngMXLR6/W+WSLwM7DvVBohVkNXJpN5t1S8TJP8i8XzUqn0Az7dwAGgAxj0+Xyvhdb8fn8QtgGA7YNFo6gvsZG1OxyOMZKKx+OfotFoIplMxmZmZgIWi+VBKpX6EIlEPs/Ozmal6vsJH7aHPuDq4uJiTtYkp2BjWklWMRnmlYKjBng0sIx7AYaaEeCcp/tJgGJ+LOtDDzEfF2QqlUpVdoyw8hru2AwnSXEBpo+aomBJknP+//DOxjkqCGk0mheiokhGr9eP4bkJaNlBSz3cFL1K3nMMBsNtPGv5rwjLd1gufPwXfZNSeUyKqqJ+A5+mLh60A4KQx+N5i/kQcERKr6Ju3BQTyZma6gyFQpMul+sJxvzdaPpkb4YYu+02gKljRbLhNVxJzRARvqIaSYxHBvWiqOH9DxLqGmoE1AgoicA/YRkbCgBpRzEAAAAASUVORK5CYII=").length));

		keyboard_number_key_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = _parent.getSelectionStart();
				// Moves right only while the cursor is before the end. In "1234", cursor 4 stays
				// at 4, so setSelection is never given an index past the text length.
				if (index < _parent.getText().toString().length()) {
					index = index + 1;
					_parent.setSelection(index);
				}

			}
		});
		keyboard_number_key_right.setId(IDUtils.keyboard_right_move);
		keyboard_number_key_right.setLayoutParams(key_lp);
		line4.addView(keyboard_number_key_right);

		KeyButton keyok = ViewUtils.getKeyButton(context);
		keyok.setText("完成");
		keyok.setId(IDUtils.btn_keyboard_complete);
		// The done key gets height 0.177, close to two 0.09 keys plus their margins. That makes it
		// roughly two keys tall, beside the two arrow keys in this last line.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,ViewUtils.setHeight(context,0.177));
		lp.setMargins(ViewUtils.setWidth(context,0.003), ViewUtils.setHeight(context,0.001), ViewUtils.setWidth(context,0.003), ViewUtils.setHeight(context,0.001));
		keyok.setLayoutParams(lp);
		keyok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed before counting, and the trimmed string is what checkPIN
				// receives. The bounds are inclusive: 5 characters shows the length message, 6 or
				// 16 go on to checkPIN, and 17 shows the message again.
				String str = _parent.getText().toString().trim();
				int count = str.length();
				if (count < 6 || count > 16) {
					Toast.makeText(context,
							"PIN码输入长度必须在6-16位！", Toast.LENGTH_LONG).show();
				} else {
					checkPIN(context, str);
				}
			}
		});
		line4.addView(keyok);

		kll.addView(line4);

		return kll;
	}

	/**
	 * Returns a new letter-pad layout. It fills a 26-slot key array that the caps handler
	 * captures, so each built pad toggles only its own keys but shares the static isLower flag.
	 */
	public static LinearLayout designCharterView(
			final LinearLayout keyboard_number, final LinearLayout keyboard_charter, final Context context,
			final EditText _parent) {
		final Editable editable = _parent.getEditableText();
		isLower = true;
		LinearLayout kll = new LinearLayout(context);
		LayoutParams kll_lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		kll_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		kll_lp.setMargins(0, 0, 0, 2);
		kll.setGravity(Gravity.BOTTOM);

		kll.setId(IDUtils.keyboard_Charter_layout);
		kll.setLayoutParams(kll_lp);
		kll.setBackgroundDrawable(ViewUtils.getButtonDrawable(Color.WHITE));
		// Vertical orientation stacks the four letter rows top to bottom.
		kll.setOrientation(LinearLayout.VERTICAL);
		// Holds all 26 letter keys in charters order across the three rows. This array is what
		// lets the caps key relabel every letter in one loop.
		final KeyButton keyboard_line1_key[] = new KeyButton[26];
		// Letter key width is 0.096 plus two 0.002 margins, or 0.1 per key in setWidth's units.
		// Ten first-row keys therefore add up to exactly 1.0.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewUtils.setWidth(context,0.096),
				LayoutParams.MATCH_PARENT);
		lp.setMargins(ViewUtils.setWidth(context,0.002), ViewUtils.setHeight(context,0.001), ViewUtils.setWidth(context,0.002), ViewUtils.setHeight(context,0.001));
		LinearLayout line1 = AndroidUtils.getKeyLayout(context, 1.0, 0.089);
		line1.setOrientation(LinearLayout.HORIZONTAL);
		KeyButton[] row1 = new KeyButton[10];
		for (int i = 0; i < 10; i++) {
			row1[i] = ViewUtils.getKeyButton(context);
			final KeyButton key = row1[i];
			keyboard_line1_key[i] = key;
			keyboard_line1_key[i].setText(charters[i]);
			keyboard_line1_key[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = _parent.getSelectionStart();
					String str = key.getText().toString();
					// Inserts the key's current label, so the case the caps key last set is what
					// lands in the text.
					editable.insert(index, TextInputChange(str));
				}
			});
			row1[i].setLayoutParams(lp);
			row1[i].setPadding(2, 2, 2, 2);
			line1.addView(row1[i]);
		}
		kll.addView(line1);

		LinearLayout line2 = AndroidUtils.getKeyLayout(context, 1.0, 0.089);
		// The second row has nine 0.1-wide keys, about 0.9 in total, so centering leaves an even
		// gap on both ends.
		line2.setGravity(Gravity.CENTER_HORIZONTAL);
		line2.setOrientation(LinearLayout.HORIZONTAL);
		KeyButton[] row2 = new KeyButton[9];
		for (int i = 0; i < 9; i++) {
			row2[i] = ViewUtils.getKeyButton(context);
			final KeyButton key = row2[i];
			keyboard_line1_key[i + 10] = key;
			keyboard_line1_key[i + 10].setText(charters[i + 10]);
			keyboard_line1_key[i + 10].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = _parent.getSelectionStart();
					String str = key.getText().toString();
					editable.insert(index, TextInputChange(str));
				}
			});
			row2[i].setLayoutParams(lp);
			row2[i].setPadding(2, 2, 2, 2);
			line2.addView((row2[i]));

		}
		kll.addView(line2);

		LinearLayout line3 = AndroidUtils.getKeyLayout(context, 1.0, 0.089);
		KeyButton[] row3 = new KeyButton[7];
		line3.setOrientation(LinearLayout.HORIZONTAL);
		// The caps and delete keys take 0.149 each. With margins, those two (2 × 0.153) plus seven
		// 0.1 letter keys come to 1.006.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewUtils.setWidth(context,0.149),ViewUtils.setHeight(context,0.088));
		lp1.setMargins(ViewUtils.setWidth(context,0.002), ViewUtils.setHeight(context,0.001), ViewUtils.setWidth(context,0.002), ViewUtils.setHeight(context,0.001));
		ImageButton keyboardimg_caps = ViewUtils.getImageButton(context,
				BitmapFactory.decodeByteArray(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAACQAAAAiCAMAAAAAh4u3AAABpFBMVEX///8AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA2Nja7u7sAAAAAAAAAAAAAAAAAAADm5ub///+Xl5cAAAAAAAAAAAAAAAAAAAAAAADIyMiYmJgAAAAAAAAAAAAAAAC/v7/l5eVmZmb39/dhYWEAAAAAAAAAAAAAAAAAAAAAAAAkJCQAAACTk5NkZGQAAAAAAAAAAACIiIgAAAAAAAAAAACWlpbl5eUqKioAAABhYWEAAAAAAAAAAADKysrm5uYtLS0AAACZmZkAAADJyckAAAAAAAApKSmMjIwAAAAAAAAAAAAAAADHx8cAAAAtLS3ExMQAAAAAAAAAAAAAAAAeHh6SkpIAAAAAAADFxcXa2tre3t7Ly8vj4+Pc3NyJiYkAAAAAAADd3d3c3NwAAACioqIAAAAAAAAAAAAAAAAAAACqqqoAAAAAAAAAAAAAAAAAAAAAAAAAAACurq4AAAAAAAC4uLgAAAAAAABra2tLS0sAAACfn58AAAC3t7eysrK0tLQAAAC8vLypqam2traysrK0tLR/f38AAABF1u9FAAAAjHRSTlMAAAIDBQEMFhoSCA0lS5g3HAskTuX/oT4ZBwkgSMugOhcdQ8DnoPd+NBMEBhg9cF2mejAROZU2KkKi5mAOfRQeRMrmWyagScpKIWSvUys4Y8xGWc+AMUxviKcKKbrf3LTW3XcbJ8reUH0vT2J4ab90WVEPEDNeuygVsS47l20/mUeytrU1rZCzt7RgI4LSl4AAAAGeSURBVDjLzdNXU8JQEAVgTXIDGhRQFww2wBAlYAMUSwS7WABLwIKxYRd7711R/7QgozNiwjPnKZn7Tc7O3E1OTvYm9ycYTuDo900a4aRCmZePMiKMUhUUqjW/Sgph2qLiEtDpS2kki5ChrLwCACqrjASSQYg2mauBsbBsTa2Vk0bIZq/TAVPf0Ahsk8OJSyFEKFzNieMWd2sbtHe4eUwCcdbazmSRh/R2dUNPbx+J/UO409HEQn9iZMxQNjAIFb4hA0pDGOUeZmBk1G+1cYbSQJCBsXETjf4im3eCgUkhaHZ7eHsoPDXNwIwrD/+LZiNzAKIozi9ETI7FJVFkAJajXBpaWYXvrPmq1lNPsKEk0uoUm11b69sCiLGdGOzu7R+E9arDtDqMPjJGNccnwCY64dR3plGekwSSumCjOVV0camV3wLP1bUlmZuVWXl0frsmJnPnz/Al+32q7iFEyiPNFoiCIMCjmpdHynBinSwWeHqmMs2UqnvJNBN19voWj7+/fERpeWRzfoYCrmd/lMTlEeLySZ6ntDQu+bdkU74A8nlK8is+OsQAAAAASUVORK5CYII="),
						0,
						Base64.decode("iVBORw0KGgoAAAANSUhEUgAAACQAAAAiCAMAAAAAh4u3AAABpFBMVEX///8AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA2Nja7u7sAAAAAAAAAAAAAAAAAAADm5ub///+Xl5cAAAAAAAAAAAAAAAAAAAAAAADIyMiYmJgAAAAAAAAAAAAAAAC/v7/l5eVmZmb39/dhYWEAAAAAAAAAAAAAAAAAAAAAAAAkJCQAAACTk5NkZGQAAAAAAAAAAACIiIgAAAAAAAAAAACWlpbl5eUqKioAAABhYWEAAAAAAAAAAADKysrm5uYtLS0AAACZmZkAAADJyckAAAAAAAApKSmMjIwAAAAAAAAAAAAAAADHx8cAAAAtLS3ExMQAAAAAAAAAAAAAAAAeHh6SkpIAAAAAAADFxcXa2tre3t7Ly8vj4+Pc3NyJiYkAAAAAAADd3d3c3NwAAACioqIAAAAAAAAAAAAAAAAAAACqqqoAAAAAAAAAAAAAAAAAAAAAAAAAAACurq4AAAAAAAC4uLgAAAAAAABra2tLS0sAAACfn58AAAC3t7eysrK0tLQAAAC8vLypqam2traysrK0tLR/f38AAABF1u9FAAAAjHRSTlMAAAIDBQEMFhoSCA0lS5g3HAskTuX/oT4ZBwkgSMugOhcdQ8DnoPd+NBMEBhg9cF2mejAROZU2KkKi5mAOfRQeRMrmWyagScpKIWSvUys4Y8xGWc+AMUxviKcKKbrf3LTW3XcbJ8reUH0vT2J4ab90WVEPEDNeuygVsS47l20/mUeytrU1rZCzt7RgI4LSl4AAAAGeSURBVDjLzdNXU8JQEAVgTXIDGhRQFww2wBAlYAMUSwS7WABLwIKxYRd7711R/7QgozNiwjPnKZn7Tc7O3E1OTvYm9ycYTuDo900a4aRCmZePMiKMUhUUqjW/Sgph2qLiEtDpS2kki5ChrLwCACqrjASSQYg2mauBsbBsTa2Vk0bIZq/TAVPf0Ahsk8OJSyFEKFzNieMWd2sbtHe4eUwCcdbazmSRh/R2dUNPbx+J/UO409HEQn9iZMxQNjAIFb4hA0pDGOUeZmBk1G+1cYbSQJCBsXETjf4im3eCgUkhaHZ7eHsoPDXNwIwrD/+LZiNzAKIozi9ETI7FJVFkAJajXBpaWYXvrPmq1lNPsKEk0uoUm11b69sCiLGdGOzu7R+E9arDtDqMPjJGNccnwCY64dR3plGekwSSumCjOVV0camV3wLP1bUlmZuVWXl0frsmJnPnz/Al+32q7iFEyiPNFoiCIMCjmpdHynBinSwWeHqmMs2UqnvJNBN19voWj7+/fERpeWRzfoYCrmd/lMTlEeLySZ6ntDQu+bdkU74A8nlK8is+OsQAAAAASUVORK5CYII=").length));

		keyboardimg_caps.setId(IDUtils.keyboard_charter_upper);
		keyboardimg_caps.setLayoutParams(lp1);
		keyboardimg_caps.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each label's single character is shifted by 32 code points, the ASCII gap
				// between the cases: 'q' (113) becomes 'Q' (81), and the reverse shift restores
				// it. All 26 labels come from ASCII letters, so the shift stays within letters.
				for (int i = 0; i < 26; i++) {
					KeyButton key = keyboard_line1_key[i];
					String str = key.getText().toString();
					char c = 0;
					if (isLower) {
						c = (char) (str.charAt(0) - 32);
					} else {
						c = (char) (str.charAt(0) + 32);
					}
					key.setText(String.valueOf(c));
				}
				// The flag flips only after the loop, so during the loop it still says which
				// direction to shift. Because the flag is static, another letter pad built later
				// resets it to true.
				if (isLower) {
					isLower = false;
				} else {
					isLower = true;
				}
			}
		});
		line3.addView(keyboardimg_caps);
		for (int i = 0; i < 7; i++) {
			row3[i] = ViewUtils.getKeyButton(context);
			final KeyButton key = row3[i];
			// i + 19 walks indices 19 to 25, the last seven letters, with caps before them and
			// delete after them in this row.
			keyboard_line1_key[i + 19] = key;
			keyboard_line1_key[i + 19].setText(charters[i + 19]);
			keyboard_line1_key[i + 19].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = _parent.getSelectionStart();
					String str = key.getText().toString();
					editable.insert(index, TextInputChange(str));
				}
			});
			row3[i].setLayoutParams(lp);
			row3[i].setPadding(2, 2, 2, 2);
			line3.addView(row3[i]);
		}
		ImageButton keyboardimg_caps_delete = ViewUtils.getImageButton(context,
				BitmapFactory.decodeByteArray(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAABoAAAAmCAYAAADa8osYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAXNJREFUeNrsVTtOxDAQXaMtyQVosjRLi8QByB4goqeBammROACbHhYot4MTgJQDEK5Bg9JQI/kA5g0aS8MqCaMotigy0pPtsZw3/xjn3CSG7EwiyUj0/4mmTUpr7bU41sAL8CV050Aqzm9ABWR0SJKk0nq0EvsT4AM4FLozYNbw7pih84ilEPtL4BnYF7on9mLQHD2yB7PQxeDzI4leAcfIehWDUhYhQpexV1XI0BHJHXAfqmF9/InkYasKt3Mk+26FPnQeXmnG30TvWWeMabyo6/oUy27QoQoSSm4edHoLknfgdgCOK2A+7SC5SNPUNhgyx3KAu7JLJ+7sr2JQkiRYNtQ32OeCxOv2OqtOQ0LC+jUf6cNLJiEDCtx/thJpSQRZKabEUpCUIfrIMvQNC0vIOrLmJ9ach1bh3NywJ6UIY/6nR1oyTrYfoAW/KwRZazGYHuWdi1xpypuK5cjEalgTawSZjqQPOlTHH99IFJ/oW4ABAC3uteKdU2ZfAAAAAElFTkSuQmCC"),
						0,
						Base64.decode("iVBORw0KGgoAAAANSUhEUgAAABoAAAAmCAYAAADa8osYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAXNJREFUeNrsVTtOxDAQXaMtyQVosjRLi8QByB4goqeBammROACbHhYot4MTgJQDEK5Bg9JQI/kA5g0aS8MqCaMotigy0pPtsZw3/xjn3CSG7EwiyUj0/4mmTUpr7bU41sAL8CV050Aqzm9ABWR0SJKk0nq0EvsT4AM4FLozYNbw7pih84ilEPtL4BnYF7on9mLQHD2yB7PQxeDzI4leAcfIehWDUhYhQpexV1XI0BHJHXAfqmF9/InkYasKt3Mk+26FPnQeXmnG30TvWWeMabyo6/oUy27QoQoSSm4edHoLknfgdgCOK2A+7SC5SNPUNhgyx3KAu7JLJ+7sr2JQkiRYNtQ32OeCxOv2OqtOQ0LC+jUf6cNLJiEDCtx/thJpSQRZKabEUpCUIfrIMvQNC0vIOrLmJ9ach1bh3NywJ6UIY/6nR1oyTrYfoAW/KwRZazGYHuWdi1xpypuK5cjEalgTawSZjqQPOlTHH99IFJ/oW4ABAC3uteKdU2ZfAAAAAElFTkSuQmCC").length));
		keyboardimg_caps_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = _parent.getSelectionStart(); // 当前光标的位置
				// Same guard as the digit pad's delete key: nothing is removed at cursor 0 or when
				// there is no cursor.
				if (index >= 1) {
					editable.delete(index - 1, index);
				}
			}
		});
		keyboardimg_caps_delete.setId(IDUtils.keyboard_charter_delete);

		keyboardimg_caps_delete.setLayoutParams(lp1);
		line3.addView(keyboardimg_caps_delete);
		kll.addView(line3);

		LinearLayout line4 = AndroidUtils.getKeyLayout(context, 1.0, 0.089);
		line4.setOrientation(LinearLayout.HORIZONTAL);
		// The 123 key and the done key each take 0.245, and the space key 0.496. With three pairs
		// of 0.002 margins the row comes to 0.998.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewUtils.setWidth(context,0.245),ViewUtils.setHeight(context,0.088));
		lp2.setMargins(ViewUtils.setWidth(context,0.002), ViewUtils.setHeight(context,0.001), ViewUtils.setWidth(context,0.002), ViewUtils.setHeight(context,0.001));
		KeyButton keyboard_line4_charter_key_number = ViewUtils.getKeyButton(context);
		keyboard_line4_charter_key_number.setPadding(2, 2, 2, 2);
		keyboard_line4_charter_key_number.setLayoutParams(lp2);
		keyboard_line4_charter_key_number.setId(IDUtils.keyboard_charter_123);
		keyboard_line4_charter_key_number.setText("123");
		keyboard_line4_charter_key_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the digit pad. Letter labels and isLower are left as they are for the
				// next switch back.
				keyboard_charter.setVisibility(View.GONE);
				keyboard_number.setVisibility(View.VISIBLE);
			}
		});
		line4.addView(keyboard_line4_charter_key_number);
		KeyButton keyboard_line4_space = ViewUtils.getKeyButton(context);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewUtils.setWidth(context,0.496),ViewUtils.setHeight(context,0.088));
		lp3.setMargins(ViewUtils.setWidth(context,0.002), ViewUtils.setHeight(context,0.001), ViewUtils.setWidth(context,0.002), ViewUtils.setHeight(context,0.001));
		keyboard_line4_space.setLayoutParams(lp3);
		keyboard_line4_space.setText("空格");
		keyboard_line4_space.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		keyboard_line4_space.setId(IDUtils.keyboard_charter_blank);
		line4.addView(keyboard_line4_space);
		KeyButton key_enter = ViewUtils.getKeyButton(context);

		key_enter.setLayoutParams(lp2);
		key_enter.setPadding(2, 2, 2, 2);
		key_enter.setText("完成");
		// This key carries the same ID as the digit pad's done key, so the two pads' done keys
		// share one ID.
		key_enter.setId(IDUtils.btn_keyboard_complete);
		key_enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same length rule as the digit pad: the trimmed text must be 6 to 16 characters
				// inclusive before checkPIN runs.
				String str = _parent.getText().toString().trim();
				int count = str.length();
				if (count < 6 || count > 16) {
					Toast.makeText(context, "PIN码输入长度必须在6-16位！", Toast.LENGTH_LONG).show();
				} else {
					checkPIN(context, str);
				}
			}
		});

		line4.addView(key_enter);

		kll.addView(line4);

		return kll;
	}

	/**
	 * Returns the first character of a key label as a string. Letter labels are single characters,
	 * so the result equals the label in its current case. An empty string would throw
	 * StringIndexOutOfBoundsException at charAt(0).
	 */
	static String TextInputChange(String str) {

		char c = str.charAt(0);

		return String.valueOf(c);
	}

	/**
	 * Logs in to the container returned by getConstainer with the PIN and acts on the int result.
	 * 0 passes the PIN to LayoutUtils.sendSuccess. Each listed code shows its own fixed message,
	 * and any other value is shown to the user as a count of attempts left.
	 */
	static void checkPIN(Context context, String pin) {
		// The login call runs on the thread that handled the click, so the UI thread waits for its
		// result before any message appears.
		int rtn = WSecurityEnginePackage.getConstainer().login(pin);
		switch (rtn) {
			case 0:
				LayoutUtils.sendSuccess(pin);
				break;
			case 1008:
				Toast.makeText(context, "软证书KEY未初始化！", Toast.LENGTH_LONG).show();
				break;
			case 1009:
				Toast.makeText(context, "软证书KEY介质已经被锁定！", Toast.LENGTH_LONG).show();
				break;
			case 1035:
				Toast.makeText(context, "没有找到软证书KEY介质！", Toast.LENGTH_LONG).show();
				break;
			case 1090:
				Toast.makeText(context, "软证书KEY连接密码异常！", Toast.LENGTH_LONG).show();
				break;
			case 1092:
				Toast.makeText(context, "软证书KEY连接异常！", Toast.LENGTH_LONG).show();
				break;
			default:
				// The result code is shown as the number of attempts left: a result of 3 produces
				// a message saying three tries remain.
				Toast.makeText(context, "PIN码输入错误，您还有" + rtn + "次机会！", Toast.LENGTH_LONG).show();
		}

	}
}
