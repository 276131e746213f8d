/*
 * Shows a two-button dialog over an empty layout, with title, message and button labels taken from
 * the launch Intent or the saved Bundle. The button actions are not passed in. Each click looks up
 * the left or right listener in the DialogManager singleton at that moment and hands it this
 * activity. The activity does not finish itself after a click. Because show runs from onCreate,
 * the dialog appears again whenever the activity is recreated.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.rensavex.common.util.StringUtil;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.DialogManager;

public class MyDialogActivity extends BaseActivity {
    public static final String KEY_TITLE = "title";
    public static final String KEY_MSG = "msg";
    /**
     * The left and right values are button label texts; the actions they trigger come from
     * DialogManager, not from the Intent.
     */
    public static final String KEY_LEFT = "left";
    public static final String KEY_RIGHT = "right";

    private String title;
    private String message;
    private String leftText;
    private String rightText;

    public static void start(Context context, String title, String msg,
                             String leftText, String rightText) {
        Intent intent = new Intent(context, MyDialogActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_MSG, msg);
        intent.putExtra(KEY_LEFT, leftText);
        intent.putExtra(KEY_RIGHT, rightText);
        AppHelper.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new LinearLayout(this));

        restoreState(savedInstanceState);

        show();
    }

    private void restoreState(Bundle savedInstanceState) {
        // A saved Bundle takes priority over the Intent; any missing key reads as null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            message = savedInstanceState.getString(KEY_MSG);
            leftText = savedInstanceState.getString(KEY_LEFT);
            rightText = savedInstanceState.getString(KEY_RIGHT);
        } else {
            title = getIntent().getStringExtra(KEY_TITLE);
            message = getIntent().getStringExtra(KEY_MSG);
            leftText = getIntent().getStringExtra(KEY_LEFT);
            rightText = getIntent().getStringExtra(KEY_RIGHT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first, but the values are still added to the same outState Bundle, so
        // restoreState finds them after recreation.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_MSG, message);
        outState.putString(KEY_LEFT, leftText);
        outState.putString(KEY_RIGHT, rightText);
    }

    private void show() {
        showDoubleButtonDialog(title, message, leftText,
                StringUtil.isEmpty(leftText) ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The listener is fetched at click time, not when the dialog is built, so
                        // the one registered in DialogManager when the button is pressed is used;
                        // if none is set, the click only dismisses the dialog.
                        DialogManager.DialogActionListener listener = DialogManager.getInstance().getLeftListener();
                        if (listener != null) {
                            listener.onDialogClick(MyDialogActivity.this);
                        }
                    }
                }, rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Same lookup on the right side, and the activity is passed in so the
                        // listener can act on this screen.
                        DialogManager.DialogActionListener listener = DialogManager.getInstance().getRightListener();
                        if (listener != null) {
                            listener.onDialogClick(MyDialogActivity.this);
                        }
                    }
                });
    }

}
