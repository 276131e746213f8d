/*
 * Shows an exit confirmation as a dialog over an empty layout, with no screen content of its own.
 * The first listener only dismisses the dialog and closes this screen. The second reports the exit
 * through SdkManager before closing it.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.SdkManager;

public class ExitActivity extends BaseActivity {
    public static void start(Context context) {
        AppHelper.startActivityClass(context, ExitActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty LinearLayout gives the activity a content view, so only the dialog is seen.
        setContentView(new LinearLayout(this));

        showExitDialog();
    }

    private void showExitDialog() {
        showConfirmDialog(getString("my_exit_game_tip"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishSafely();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The exit is reported before the screen finishes; the other button finishes
                // without any report.
                SdkManager.getInstance().callbackExitBySdk();
                finishSafely();
            }
        });
    }
}
