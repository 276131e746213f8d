/*
 * Gives activities a shared base. It covers window and status bar setup, view and resource lookups
 * by name through ResUtil, toasts, dialogs, a loading dialog, an input-error popup and a countdown
 * for a code button. onCreate requests window features before subclasses set their content, then
 * registers the activity with DataManager and loads the two button backgrounds. The status bar is
 * reapplied in onStart, in onResume and when the window regains focus. The tip popup is dismissed
 * on pause and on destroy. Subclasses change the window behavior by overriding isFullScreen and
 * shouldTintStatusBar.
 */
package com.rensavex.core.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rensavex.common.util.ImmersiveUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.ScreenUtils;
import com.rensavex.common.util.ToastUtil;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.view.InputErrorPopup;
import com.rensavex.core.view.LoadingDialog;
import com.rensavex.core.view.SDKDialog;

/**
 * activity 的基类
 * <p/>
 * 包含全屏设置，直接获取控件等公共模块
 */
public abstract class BaseActivity extends Activity {

    /**
     * 默认倒计时的时间
     */
    protected static int DEFAULT_COUNTDOWN_SECONDS = 3;

    // 按钮可用的背景资源 ID
    protected int enabledBackgroundRes;

    // 按钮不可用的背景资源 ID
    protected int disabledBackgroundRes;

    // 是否正在倒计时
    protected boolean countingDown;

    /**
     * Built on the first showLoadingDialog call and then reused. hideLoadingDialog drops it, so
     * the next show builds a new one.
     */
    private LoadingDialog loadingDialog;

    /**
     * At most one tip popup is held at a time: showTip replaces it and dismissTip clears it.
     */
    private InputErrorPopup tipPopup;

    /**
     * Shared by createCountDownTimer and onDestroy. It is created once and reused for later
     * countdowns.
     */
    protected CountDownTimer countDownTimer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set. Subclasses set their
        // content only after this super call returns, so the order holds.
        applyWindowFeatures();
        initDefaults();
    }

    private void initDefaults() {

        // Registers this activity with DataManager before the button backgrounds are loaded and
        // before any subclass setup runs.
        DataManager.getInstance().onActivityCreated(this);

        enabledBackgroundRes = getDrawableId("my_selector_btn");
        disabledBackgroundRes = getDrawableId("my_shape_btn_forbidden");

        // 默认不开启倒计时
        countingDown = false;
    }


    /**
     * Both calls run only when isFullScreen returns true. The default returns false, so the window
     * is left unchanged otherwise.
     */
    protected void applyWindowFeatures() {
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Subclasses override this and shouldTintStatusBar to opt in to full screen or status bar
     * tinting; both default to false.
     */
    protected boolean isFullScreen() {
        return false;
    }

    protected boolean shouldTintStatusBar() {
        return false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Called again from onResume and on focus gain, so the status bar style is reapplied
        // whenever the screen becomes visible or regains focus.
        applyStatusBar();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        applyStatusBar();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The tip popup is shown against a view of this screen, so it is closed whenever the
        // activity is paused.
        dismissTip();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissTip();
        // Stops the code countdown so its callbacks no longer update the button after destruction.
        // Any exception from cancel is only logged.
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            applyStatusBar();
        }
    }

    // ============ 资源处理 =================
    protected void showShortToast(String msg) {
        ToastUtil.showShort(getApplicationContext(), msg);
    }

    protected void showToast(String msg, boolean isLong) {
        ToastUtil.show(getApplicationContext(), msg, isLong);
    }

    /**
     * 在当前 Activity 中，获取指定 id 的 View
     *
     * @param resName id 的资源名称，比如 lib_contact_edit
     * @return 指定类型的 View
     */
    protected <T extends View> T findViewByResName(String resName) {
        return ResUtil.findView(this, resName);
    }

    /**
     * 在某个子 View 中，获取指定 id 的 View
     *
     * @param resName id 的资源名称，比如 lib_contact_edit
     * @return 指定类型的 View
     */
    protected <T extends View> T findChildViewByResName(View parentView, String resName) {
        return ResUtil.findChildView(parentView, resName);
    }

    protected View inflateLayout(String resName, ViewGroup parent) {
        return ResUtil.inflate(this, resName, parent);
    }

    /**
     * 获取 layout 文件的 ID
     *
     * @param resName layout 文件的名字
     * @return 返回 layout 文件的 ID
     */
    protected int getLayoutId(String resName) {
        return ResUtil.getLayoutId(this, resName);
    }

    protected Drawable getDrawable(String resName) {
        return ResUtil.getDrawable(this, resName);
    }

    protected int getDrawableId(String resName) {
        return ResUtil.getDrawableId(this, resName);
    }

    protected String getString(String resName) {
        return ResUtil.getString(this, resName);
    }

    protected String getFormattedString(String resName, Object... args) {
        return ResUtil.getFormattedString(this, resName, args);
    }

    protected int getStyleId(String resName) {
        return ResUtil.getStyleId(this, resName);
    }

    protected int getAnimId(String resName) {
        return ResUtil.getAnimId(this, resName);
    }

    protected int getColorId(String resName) {
        return ResUtil.getColorId(this, resName);
    }

    protected ColorStateList getColorStateList(String resName) {
        return ResUtil.getColorStateList(this, resName);
    }

    protected int getDimenId(String resName) {
        return ResUtil.getDimenId(this, resName);
    }

    protected int getDimenPixelId(String resName) {
        return ResUtil.getDimenPixelId(this, resName);
    }

    /**
     * Resolves an id resource by name. BaseFragmentActivity, for example, uses it to find the
     * fragment container.
     */
    protected int getIdResId(String resName) {
        return ResUtil.getResId(this, resName, "id");
    }

    protected void recycleView(View view) {
        ResUtil.recycleView(view);
    }

    protected void setViewGone(View view, boolean isGone) {
        ResUtil.setViewGone(view, isGone);
    }

    protected String getTextOf(EditText editText) {
        // A null EditText yields an empty string rather than a NullPointerException.
        return editText == null ? "" : editText.getText().toString();
    }

    // ============ utils =================
    protected boolean isPortrait() {
        return ScreenUtils.isPortrait(this);
    }


    /**
     * 直接退出当前 activity，会兼容更新 ui 线程的更新
     */
    protected void finishSafely() {
        // The isFinishing check ignores repeated requests. runOnUiThread lets callers on other
        // threads close the screen.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    protected Activity getActivity() {
        return this;
    }

    // ============ dialog 处理 =================
    protected void showDialog(CharSequence message, DialogInterface.OnClickListener listener) {
        // All the dialog helpers below end in SDKDialog. The one-button helpers default the button
        // text to the my_sure string and pass no title.
        showSingleButtonDialog(null, message, getString("my_sure"), listener);
    }

    protected void showTitledDialog(String title, CharSequence message, DialogInterface.OnClickListener listener) {
        showSingleButtonDialog(title, message, getString("my_sure"), listener);
    }

    protected void showDialogWithButton(CharSequence message, String positiveText, DialogInterface.OnClickListener positiveClick) {
        showSingleButtonDialog(null, message, positiveText, positiveClick);
    }

    protected void showDismissDialog(CharSequence message) {

        showSingleButtonDialog(null, message, getString("my_sure"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
    }

    protected void showFinishDialog(CharSequence message) {

        showSingleButtonDialog(null, message, getString("my_sure"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Closes the dialog and then the activity. Because finishSafely is used, a
                        // second tap does nothing once the activity is finishing.
                        finishSafely();
                    }
                });
    }

    protected void showDismissDialogWithButton(CharSequence message, String positiveText) {

        showSingleButtonDialog(null, message, positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
    }


    protected void showSingleButtonDialog(String title, CharSequence message, String positiveText,
                      DialogInterface.OnClickListener positiveClick) {

        SDKDialog.showSingleButtonDialog(this, title, message, positiveText, positiveClick);
    }

    /**
     * 带两个按钮的 dialog
     */
    protected void showConfirmDialog(CharSequence message, DialogInterface.OnClickListener negativeClick,
                     DialogInterface.OnClickListener positiveClick) {

        // Uses the my_cancel and my_sure strings as the button texts and passes no title.
        showConfirmDialogWithButtons(message, getString("my_cancel"), negativeClick, getString("my_sure"), positiveClick);

    }

    /**
     * 带两个按钮的 dialog
     */

    protected void showConfirmDialogWithButtons(CharSequence message, String negativeText,
                     DialogInterface.OnClickListener negativeClick, String positiveText,
                     DialogInterface.OnClickListener positiveClick) {

        showDoubleButtonDialog(null, message, negativeText, negativeClick, positiveText, positiveClick);

    }

    protected void showDoubleButtonDialog(String title, CharSequence message, String negativeText,
                     DialogInterface.OnClickListener negativeClick, String positiveText,
                     DialogInterface.OnClickListener positiveClick) {

        SDKDialog.showDoubleButtonDialog(this, title, message, negativeText, negativeClick,
                positiveText, positiveClick);
    }


    protected void showLoading() {
        showLoadingDialog(null);
    }

    protected void showLoadingDialog(String msg) {

        // Both show and hide do nothing once AppHelper.isActivityAlive reports false for this
        // activity.
        if (!AppHelper.isActivityAlive(this)) {
            return;
        }

        // msg is used only when the dialog is built. While a dialog is kept, later calls show it
        // with its first message, whatever msg they pass.
        if (loadingDialog == null) {

            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this).
                    setMessage(msg).build();
        }
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {

        if (!AppHelper.isActivityAlive(this)) {
            return;
        }

        // A dialog that was built but is not showing is kept. A showing dialog is dismissed and
        // dropped, so the next showLoadingDialog builds a new one with its own message.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    protected void showTip(View target, String msg) {

        // The previous popup is closed first, so at most one tip is on screen. A touch outside the
        // new popup closes it again.
        dismissTip();

        tipPopup = new InputErrorPopup(getActivity(), target, msg,
                new InputErrorPopup.InputErrorListener() {
                    @Override
                    public void onOutsideTouch() {

                        dismissTip();
                    }
                });
        tipPopup.show();
    }

    protected void dismissTip() {

        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }

    }

    /**
     * 设置按钮的可用状态，内部会设置成对应的背景资源
     */
    protected void setButtonEnabled(Button button, boolean enabled) {
        // Only the background changes, switching between the two resources loaded in initDefaults.
        // The button's enabled state is not touched here.
        updateButtonBackground(button, enabled);
    }

    private void updateButtonBackground(Button button, boolean enabled) {
        if (button != null) {
            button.setBackgroundResource(enabled ? enabledBackgroundRes : disabledBackgroundRes);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {

        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected CountDownTimer createCountDownTimer(final Button obtainCodeBtn) {
        // The label is read on every call, but the timer is built only on the first call. Its
        // callbacks keep the button and label captured at that point.
        final String originBtnText = obtainCodeBtn.getText().toString();
        if (countDownTimer == null) {
            // Runs for DEFAULT_COUNTDOWN_SECONDS seconds (3 by default) with one tick per second.
            // The value is read when the timer is built, so changing it later has no effect on an
            // existing timer.
            countDownTimer = new CountDownTimer(DEFAULT_COUNTDOWN_SECONDS * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (!AppHelper.isActivityAlive(BaseActivity.this)) {    //防止某些情况下获取不到按钮
                        return;
                    }
                    if (obtainCodeBtn == null) {
                        return;
                    }
                    // Rounds the remaining milliseconds to whole seconds: 2960 ms gives 3 and 1960
                    // ms gives 2. A value that rounds to 0 is shown as 1.
                    int seconds = Math.round(millisUntilFinished / 1000f);
                    if (seconds <= 0) {
                        seconds = 1;
                    }
                    if (seconds == 2) {
                        // 倒计时到 2 时，一秒后补显示 1
                        obtainCodeBtn.setText(originBtnText + "(" + seconds + ")");
                        // CountDownTimer can skip its last tick when less than one interval
                        // remains, so the "(1)" label is posted from here rather than waiting for
                        // a tick.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                obtainCodeBtn.setText(originBtnText + "(" + 1 + ")");
                            }
                        }, 1000);
                    } else {
                        obtainCodeBtn.setText(originBtnText + "(" + seconds + ")");
                    }
                }

                @Override
                public void onFinish() {
                    // countingDown is cleared before the alive check, so isCountingDown reports
                    // false even when the button can no longer be updated.
                    countingDown = false;
                    if (!AppHelper.isActivityAlive(BaseActivity.this)) {    //防止某些情况下获取不到按钮
                        return;
                    }
                    if (obtainCodeBtn == null) {
                        return;
                    }

                    // Restores the label that was read when the timer was built, and sets the
                    // enabled background.
                    obtainCodeBtn.setText(originBtnText);
                    setButtonEnabled(obtainCodeBtn, true);
                }
            };


        }

        return countDownTimer;
    }

    /**
     * 按钮开启倒计时
     */
    protected void startCountDown(Button obtainCodeButton) {

        // A null button starts nothing and leaves countingDown unchanged. The flag and the
        // disabled background are set before the timer starts, and onFinish undoes both.
        if (obtainCodeButton != null) {

            countingDown = true;
            setButtonEnabled(obtainCodeButton, false);
            createCountDownTimer(obtainCodeButton).start();
        }
    }

    protected boolean isCountingDown() {

        return countingDown;
    }

    protected void applyStatusBar() {
        // Runs only for subclasses whose shouldTintStatusBar returns true.
        if (shouldTintStatusBar()) {
            ImmersiveUtil.applyImmersive(getWindow());
        }
    }
}
