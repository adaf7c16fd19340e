/*
 * Builds the views of the PIN keyboard popup in code. Each section is a full-width, wrap-height
 * RelativeLayout with a fixed id from IDUtils, and a section given a view to follow is placed
 * below that view's id, so both must end up in the same RelativeLayout. The header centers a title
 * and puts a gray square cancel image at the right, the PIN section holds the input field, and the
 * keyboard frame sits at the bottom of its parent, holding the vertical key layout whose rows or
 * columns come from getKeyLayout.
 */
package cn.org.bjca.sdk.core.utils.keyboard.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.sdk.core.utils.keyboard.value.IDUtils;

/**
 * 口令键盘弹窗的各区块布局
 */
public class AndroidUtils {

    public static RelativeLayout HeaderLayout(Context context, String title) {
        RelativeLayout header = block(context, IDUtils.header_layout, null);
        TextView text = label(context, IDUtils.header_title, title);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(text, center);
        ImageView cancel = new ImageView(context);
        cancel.setId(IDUtils.header_cancel);
        cancel.setImageDrawable(new ColorDrawable(Color.GRAY));
        // The cancel image is a square 4% of screen height per side, for example 48 px on a 1200
        // px tall screen.
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewUtils.setHeight(context, 0.04), ViewUtils.setHeight(context, 0.04));
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        right.addRule(RelativeLayout.CENTER_VERTICAL);
        header.addView(cancel, right);
        return header;
    }

    public static RelativeLayout SpiltLineLayout(Context context, View below, int id) {
        RelativeLayout line = block(context, id, below);
        // The height is replaced after block set its params, giving a 1 px light gray line under
        // the view passed as below.
        line.getLayoutParams().height = 1;
        line.setBackgroundColor(Color.LTGRAY);
        return line;
    }

    public static RelativeLayout contentLayout(Context context) {
        return block(context, IDUtils.content_layout, null);
    }

    public static RelativeLayout UserNameLayout(Context context, String userName) {
        RelativeLayout layout = block(context, IDUtils.UserName_layout, null);
        // No layout params are given, so the label gets the RelativeLayout's default wrap-content
        // params and sits at the top left.
        layout.addView(label(context, IDUtils.UserName_context, userName));
        return layout;
    }

    public static RelativeLayout PINLayout(Context context, View below, boolean visible) {
        RelativeLayout layout = block(context, IDUtils.pin_layout, below);
        EditText pin = new EditText(context);
        pin.setId(IDUtils.pin_context);
        pin.setHint("请输入口令");
        // With TYPE_NULL the field declares no input type to the system soft keyboard.
        pin.setInputType(InputType.TYPE_NULL);
        layout.addView(pin, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public static FrameLayout getKeyboardFrameLayout(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setId(IDUtils.keyboard_frame_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom anchor only takes effect when the frame's parent is a RelativeLayout.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        frame.setLayoutParams(lp);
        return frame;
    }

    public static LinearLayout getKeyboardLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /** 数字键盘的一列（宽度不足整屏时竖排）或字母键盘的一行 */
    public static LinearLayout getKeyLayout(Context context, double width, double height) {
        LinearLayout layout = new LinearLayout(context);
        // A width fraction below 1 gives a vertical column, 1 or more a horizontal row; for
        // example 0.25 makes a column a quarter of the screen wide, while 1.0 makes a full-width
        // row.
        layout.setOrientation(width < 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.setWidth(context, width), ViewUtils.setHeight(context, height)));
        return layout;
    }

    /**
     * Shared base of every section: it sets the id and full-width, wrap-height params, and adds
     * BELOW only when below is non-null, using below.getId(), so that view must already have its
     * id set.
     */
    private static RelativeLayout block(Context context, int id, View below) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (below != null) {
            lp.addRule(RelativeLayout.BELOW, below.getId());
        }
        layout.setLayoutParams(lp);
        return layout;
    }

    private static TextView label(Context context, int id, String text) {
        TextView label = new TextView(context);
        label.setId(id);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        // Padding is 20 raw pixels on each side, not scaled by density.
        label.setPadding(20, 20, 20, 20);
        return label;
    }
}
