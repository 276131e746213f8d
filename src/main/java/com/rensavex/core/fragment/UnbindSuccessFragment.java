/*
 * Shows the unbind result and closes itself after a short countdown, or when the user taps the
 * button, the right title icon or back. initData builds the timer, setupContent resets the counter
 * and starts it, and every exit path goes through closePage, which cancels the timer before
 * exit().
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 解绑成功页面。
 */
public class UnbindSuccessFragment extends BaseFragment
        implements View.OnClickListener, SmallTitleBar.SmallTitleBarListener {

    public static final String FRAGMENT_NAME = "UnbindSuccessFragment";

    private static final int COUNTDOWN_SECONDS = 4;
    private static final int STEP_SECONDS = 1;

    private SmallTitleBar titleBar;
    private Button submitButton;

    private CountDownTimer timer;
    /**
     * Count shown on the button; reset to COUNTDOWN_SECONDS in setupContent and decremented by
     * each tick.
     */
    private int countdown;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        timer = new CountDownTimer(COUNTDOWN_SECONDS * 1000, STEP_SECONDS * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // The count is kept by hand rather than read from millisUntilFinished: starting at
                // 4 the ticks show 3, 2, 1, and the tick that reaches 0 cancels the timer and
                // closes; onFinish also closes if the timer runs out first.
                countdown--;
                if (countdown < 1) {
                    timer.cancel();
                    closePage();
                } else {
                    updateButtonText(countdown);
                }
            }

            @Override
            public void onFinish() {

                closePage();
            }
        };
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_unbind_success";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        titleBar = findViewInRoot(root, "my_title_bar");
        titleBar.bind(activity, this);
        titleBar.setLeftIconAndTextVisible(false)
                .setCenterText(getString("my_unbind"))
                .setRightIconVisible(true);

        submitButton = findViewInRoot(root, "my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        countdown = COUNTDOWN_SECONDS;
        timer.start();
    }

    @Override
    public void handleBack() {
        closePage();
    }

    @Override
    public void onClick(View view) {

        if (!ClickUtil.isFastClick()) {
            if (view.equals(submitButton)) {
                closePage();
            }
        }
    }

    private void closePage() {
        if (timer != null) {
            timer.cancel();
        }

        exit();
    }

    /**
     * Negative values are ignored; the count is formatted into the button's text resource.
     */
    private void updateButtonText(int time) {
        if (time >= 0) {
            submitButton.setText(getFormattedString(
                    "my_unbind_success_btn_text", time));
        }
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        closePage();
    }

}
