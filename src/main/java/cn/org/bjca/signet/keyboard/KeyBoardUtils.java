/*
 * Shows a six-digit PIN pad in a popup window and passes the entered digits to a signing task, and
 * also provides factories for the views that make up the pad. showNumKeyBoard loads a background
 * image from assets and fills the key labels from KeyBoardConsts.numBoardMap. It wires every click
 * handler to one shared StringBuffer of digits and to six disabled EditTexts that show one
 * asterisk per digit. When the sixth digit arrives, a delayed runnable closes the popup and starts
 * the data-signing or document-signing task chosen by mFunction.
 */
package cn.org.bjca.signet.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.signet.BJCASignetInfo.ParamConst;
import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.utils.DialogUtils;

import java.io.IOException;
import java.io.InputStream;

public class KeyBoardUtils {

    private static boolean isUpper = false;

    /**
     * Must be called on a thread with a Looper, normally the UI thread, because new Handler()
     * binds to the calling thread. mView is cast to WebView on the completion and rebind paths, so
     * it must be one. mFunction is matched case-insensitively against "userSignData" and
     * "userSignDocu".
     */
    public static void showNumKeyBoard(
            final String msspID,
            final View mView,
            final Activity mActivity,
            final UserGetSignDataResponse mSignDataBean,
            final String mToken,
            final int mIntentRequestCode,
            final String mFunction
    ) {
        AssetManager am = mActivity.getAssets();
        InputStream is = null;
        // If the asset cannot be opened, the exception is dropped and is stays null, so the pad
        // still opens.
        try {
            is = am.open("custom_img.jpg");
        } catch (IOException e) {
        }

        Drawable d = Drawable.createFromStream(is, null);

        // Must run before the key loop, because the button labels and the click handlers both read
        // numBoardMap.
        KeyBoardConsts.initMap();

        final View contentLayout = KeyBoardLayoutUtils.getNumLayout(mActivity);

        final PopupWindow window = new PopupWindow(contentLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setFocusable(true);
        // Returning false means the interceptor consumes nothing, so touches reach the popup
        // content normally.
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        window.setBackgroundDrawable(d);
        window.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
        window.showAsDropDown(mView);
        // The exit area and the exit button below do the same thing: close the popup and finish
        // the host activity, which drops any digits typed so far.
        LinearLayout exit = (LinearLayout) contentLayout.findViewById(537067527);
        exit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                        mActivity.finish();
                    }
                }
        );

        Button exitButton = (Button) contentLayout.findViewById(536879104);
        exitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                        mActivity.finish();
                    }
                }
        );

        // Shared by all key and backspace handlers. Its length is both the number of digits
        // entered and the index of the next EditText to mask.
        final StringBuffer buffer = new StringBuffer();
        final EditText[] texts = new EditText[6];
        for (int i = 0; i < 6; i++) {
            // The six display fields use consecutive view IDs starting at the base, so texts[i] is
            // the i-th digit position.
            texts[i] = (EditText) contentLayout.findViewById(553648128 + i);
            texts[i].setEnabled(false);
        }

        final Button[] numBtns = new Button[10];
        for (int i = 0; i < 10; i++) {
            numBtns[i] = (Button) contentLayout
                    .findViewById(KeyBoardConsts.NUM_KEY_BASE + i);
            // The label is the map's character for this button's ID, so it need not equal i. The
            // click handler looks up the same ID, so the appended digit always matches what the
            // user saw.
            numBtns[i].setText(String
                    .valueOf(KeyBoardConsts.numBoardMap.get(
                            KeyBoardConsts.NUM_KEY_BASE + i).charValue()));

            numBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with "12" in the buffer the length is 2, so texts[2] gets an
                    // asterisk and the appended digit brings the length to 3.
                    if (buffer.length() < 6) {
                        texts[buffer.length()].setText("*");
                    }
                    buffer.append(KeyBoardConsts.numBoardMap.get(v.getId())
                            .charValue());
                    if (buffer.length() == 6) {
                        // Six digits entered: submit after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The popup is closed before a task starts, so no further keys can
                                // change the buffer while it runs.
                                window.dismiss();
                                // These are two separate checks rather than else-if. Since the
                                // names differ, at most one task starts, and any other mFunction
                                // value just closes the pad.
                                if (mFunction.equalsIgnoreCase("userSignData")) {
                                    KeyBoardSignDataTask signDataTask = new KeyBoardSignDataTask(msspID, (WebView) mView, mActivity, mSignDataBean, mToken, mIntentRequestCode, buffer.toString(), mFunction);
                                    signDataTask.execute((Void) null);
                                }
                                if (mFunction.equalsIgnoreCase("userSignDocu")) {
                                    KeyBoardSignDocuTask signDocuTask = new KeyBoardSignDocuTask(msspID, mActivity, mToken, buffer.toString(), (WebView) mView, mFunction);
                                    signDocuTask.execute((Void) null);
                                }
                            }
                        }, 30);

                    }
                }
            });
        }

        LinearLayout backspace = (LinearLayout) contentLayout.findViewById(537067526);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps the index non-negative. For example, with length 3, texts[2] is
                // cleared and the character at index 2 is deleted, leaving 2 digits.
                if (buffer.length() != 0) {
                    texts[buffer.length() - 1].setText("");
                    buffer.delete(buffer.length() - 1,buffer.length());
                }
            }
        });

        // Same behaviour as the backspace area above, bound to the separate button view.
        Button backspaceButton = (Button) contentLayout.findViewById(536879106);
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buffer.length() != 0) {
                    texts[buffer.length() - 1].setText("");
                    buffer.delete(buffer.length() - 1,buffer.length());
                }
            }
        });

        // Asks the user to confirm deleting the local certificate before anything is removed.
        Button rebind = (Button) contentLayout.findViewById(536870916);
        rebind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMsg(mActivity,"提示","本操作将删除本地证书\n\n确认继续?","是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the dialog by going two parents up from the clicked button, so
                        // this depends on the button sitting two LinearLayouts deep in the
                        // dialog's view tree.
                        LinearLayout dialogLayout = (LinearLayout) (((LinearLayout) v.getParent()).getParent());
                        dialogLayout.setVisibility(View.INVISIBLE);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                window.dismiss();
                                // Removes the stored info for this msspID and sets the
                                // no-certificate flag. It then calls findBackPwdCallBack in the
                                // page and clears the WebView history, so the user cannot go back.
                                DeviceStore.removeLocalInfo(msspID, mActivity);
                                DeviceStore.setPlainInfo(mActivity, ParamConst.KEY_NO_CERT_FLAG, "NO_CERT");
                                final WebView mWeb = (WebView) mView;
                                mWeb.loadUrl("javascript:findBackPwdCallBack()");
                                mWeb.clearHistory();
                                Toast.makeText(mActivity, "忘记口令", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }, "否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout dialogLayout = (LinearLayout) (((LinearLayout) v.getParent()).getParent());
                        dialogLayout.setVisibility(View.INVISIBLE);

                    }
                });
            }
        });
      }

    /**
     * Creates a white horizontal row with centred children, which the layout code fills with keys.
     */
    public static LinearLayout getKeyArea(Context context) {
        LinearLayout keyArea = new LinearLayout(context);
        keyArea.setBackgroundColor(Color.WHITE);
        keyArea.setGravity(Gravity.CENTER);
        keyArea.setOrientation(LinearLayout.HORIZONTAL);
        return keyArea;
    }

    /**
     * Creates a plain view with a grey background that the layout code can size into a divider.
     */
    public static TextView getLine(Context context) {
        TextView line = new TextView(context);
        line.setBackgroundColor(0xFFE1E1E1);
        return line;
    }

    /**
     * Same as getLine but with the blue shade used for key text.
     */
    public static TextView getBlueLine(Context context) {
        TextView line = new TextView(context);
        line.setBackgroundColor(0xFF0073C8);
        return line;
    }

    /**
     * Sets the given ID so showNumKeyBoard can find the key again with findViewById. It uses a
     * white background, blue text and 20sp size.
     */
    public static Button getButton(Context context, int id) {
        Button btn = new Button(context);
        btn.setId(id);
        btn.setBackgroundColor(Color.WHITE);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(0xFF0073C8);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btn.setVisibility(View.VISIBLE);
        return btn;
    }

    /**
     * Same as getButton except for a lighter grey background and grey text.
     */
    public static Button getFirstRowButton(Context context, int id) {
        Button btn = new Button(context);
        btn.setId(id);
        btn.setBackgroundColor(0xFFF5F5F5);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(0xFF999999);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btn.setVisibility(View.VISIBLE);
        return btn;
    }

    /**
     * Same as getFirstRowButton except for a slightly darker background.
     */
    public static Button getSecondRowButton(Context context, int id) {
        Button btn = new Button(context);
        btn.setId(id);
        btn.setBackgroundColor(0xFFEAEAEA);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(0xFF999999);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btn.setVisibility(View.VISIBLE);
        return btn;
    }
}
