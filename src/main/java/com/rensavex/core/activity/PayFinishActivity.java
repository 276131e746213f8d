/*
 * Shows the screen that confirms a finished payment. The submit button, the back key and the title
 * bar's right icon all lead to exit. exit first reports a successful payment through SdkManager
 * and then closes the screen. The title bar's left icon and text are hidden, and its left click
 * does nothing.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.SdkManager;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 充值完成页面
 */
public class PayFinishActivity extends BaseActivity implements View.OnClickListener, SmallTitleBar.SmallTitleBarListener {
    private SmallTitleBar titleBar;
    private Button submitButton;

    public static void start(Context ctx) {
        AppHelper.startIntent(ctx, new Intent(ctx, PayFinishActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_pay_finish"));

        restoreState(savedInstanceState);
        initTitleBar();
        initContent();
    }

    private void restoreState(Bundle savedInstanceState) {
    }

    private void initTitleBar() {
        titleBar = findViewByResName("my_title_bar");
        titleBar.bind(this, this);
        titleBar
                .setLeftIconAndTextVisible(false)
                .setCenterText(getString("my_tips"))
                .setRightIconVisible(true);

        submitButton = findViewByResName("my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    private void initContent() {

    }

    @Override
    public void onClick(View v) {
        // The method returns early while ClickUtil.isFastClick is true, so a click that comes too
        // soon after the last one does not run exit again.
        if (ClickUtil.isFastClick()) {
            return;
        }

        if (v.equals(submitButton)) {
            exit();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key also sends the pay-success callback
        // before the screen closes.
        exit();
    }

    private void exit() {
        // The success callback runs before finishSafely, so it is sent even though the activity is
        // closing.
        SdkManager.getInstance().callbackPaySuccess();
        finishSafely();
    }

    //**********用于处理TitleBar事件***********//
    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        exit();
    }
}
