/*
 * Sets the order of a fragment's setup steps and wraps resource lookup by name, dialogs, loading,
 * tip popups, button backgrounds and a countdown button. onCreateView runs initFields, initData,
 * inflation of the layout named by getLayoutResName, then initView; onViewCreated then calls
 * setupContent. The host activity must implement BackHandler or initFields throws, and the
 * fragment switching helpers go through the host as a FragmentNavigator. The hidden state is saved
 * on onSaveInstanceState and replayed with a fragment transaction on recreation. The fragment also
 * reports itself to BackHandler on start and whenever it is shown again.
 */
package com.rensavex.core.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rensavex.common.util.ScreenUtils;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.ToastUtil;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.view.InputErrorPopup;
import com.rensavex.core.view.LoadingDialog;
import com.rensavex.core.view.SDKDialog;

/**
 * Fragment 基类
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Built lazily by showLoadingDialog and set to null on dismiss, so the next show builds a new
     * dialog with the new message.
     */
    private LoadingDialog loadingDialog;

    /**
     * At most one tip popup is kept, because showTipPopup dismisses the old one first.
     */
    private InputErrorPopup tipPopup;

    // 倒计时组件
    protected CountDownTimer countDownTimer;
    // 倒计时秒数
    protected static int countdownSeconds = 3;

    // 启用时的按钮背景
    protected int selectorBtnRes;
    // 禁用时的按钮背景
    protected int forbiddenBtnRes;
    // 倒计时中
    protected boolean countingDown;

    /**
     * Set in initFields; every resource helper below passes it to ResUtil, so they need initFields
     * to have run.
     */
    protected Activity activity;

    // 宿主 Activity，必须实现 BackHandler
    protected BackHandler backHandler;

    /**
     * Stays null when the host is not a FragmentNavigator; the show and find helpers below call it
     * without a check.
     */
    protected FragmentNavigator fragmentNavigator;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    protected Handler mainHandler;

    /**
     * Bundle key written in onSaveInstanceState and read back in initFields.
     */
    private static final String STATE_HIDDEN_KEY = "hidden_state";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initFields must come first, because initData, getLayoutId and initView all depend on
        // activity.
        initFields(savedInstanceState);
        initData(savedInstanceState);

        // Inflated with no parent and attachToRoot false; the fragment manager adds the returned
        // view to the container.
        View view = inflater.inflate(getLayoutId(getLayoutResName()), null, false);

        initView(view, savedInstanceState);

        return view;
    }

    /**
     * 初始化字段
     */
    protected void initFields(Bundle savedInstanceState) {
        activity = getActivity();
        mainHandler = new Handler(Looper.getMainLooper());

        // Throws ClassCastException when the host is not a BackHandler, so such a host cannot
        // create any of these fragments.
        if (activity instanceof BackHandler) {
            backHandler = (BackHandler) activity;
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }

        if (activity instanceof FragmentNavigator) {
            fragmentNavigator = (FragmentNavigator) activity;
        }

        // Both drawable ids are looked up once here and then reused by applyButtonBackground.
        selectorBtnRes = getSelectorRes("my_selector_btn");
        forbiddenBtnRes = getSelectorRes("my_shape_btn_forbidden");
        countingDown = false;

        // 恢复保存的 hidden 状态
        if (savedInstanceState != null) {
            // Bundle.getBoolean gives false when the key is missing, so the fragment is shown in
            // that case.
            boolean hidden = savedInstanceState.getBoolean(STATE_HIDDEN_KEY);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (hidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupContent runs only after onCreateView has returned, so views found in initView are
        // ready.
        setupContent(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 隐藏状态变化时关闭提示信息
        dismissTipPopup();
        // 不是隐藏，则通知 BackHandler 当前 Fragment
        if (!hidden) {
            backHandler.setSelectedFragment(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records whether the fragment is hidden before super saves the rest; initFields reads it
        // back.
        outState.putBoolean(STATE_HIDDEN_KEY, isHidden());
        super.onSaveInstanceState(outState);
    }

    //***************************** LifeCycle *******************************//

    @Override
    public void onStart() {
        super.onStart();

        // Each start makes this the BackHandler's selected fragment, as onHiddenChanged does on
        // unhide.
        backHandler.setSelectedFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Popups are anchored to views, so they are closed when the fragment pauses.
        dismissTipPopup();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissTipPopup();

        // The timer exists only once createCountDownTimer has run; any failure while cancelling is
        // only logged.
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //***************************** Sub class 需要实现的方法 *******************************//

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化 View
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void setupContent(Bundle savedInstanceState);

    /**
     * 退出时调用的方法，可重载此方法
     */
    protected void exit() {
        // 默认 finish activity
        finishActivity();
    }

    /**
     * 按下返回按钮时调用。
     * true: 处理完回退事件，不需要 Activity 再进行处理
     * false: 没有处理完回退事件，需要 Activity 继续处理
     */
    public boolean handleBackPressed() {
        // The default of true tells the activity that the back press is fully handled.
        return true;
    }

    public abstract void handleBack();

    protected abstract String getLayoutResName();

    public abstract String getPageId();

    //*******************		Fragment		*****************//

    protected void showFragmentByTag(String targetTag) {
        // The fragment is whatever the navigator returns for the tag; it is passed on unchecked.
        BaseFragment fragment = findFragment(targetTag);
        showFragment(fragment);
    }

    protected void replaceFragmentByTag(String targetTag, boolean replace) {
        BaseFragment fragment = findFragment(targetTag);
        showFragmentWithReplace(fragment, replace);
    }

    protected void showFragment(BaseFragment fragment) {
        showFragmentFull(fragment, false, false);
    }

    protected void showFragmentWithReplace(BaseFragment fragment, boolean replace) {
        showFragmentFull(fragment, replace, false);
    }

    /**
     * All show and replace helpers end here, passing replace and addToBackStack on to the
     * navigator.
     */
    protected void showFragmentFull(BaseFragment fragment, boolean replace, boolean addToBackStack) {
        fragmentNavigator.switchFragment(fragment, replace, addToBackStack);
    }

    protected BaseFragment findFragment(String tag) {
        return fragmentNavigator.findFragment(tag);
    }

    //**************************** android sdk 方法的封装代理 *********************************//

    protected void showShortToast(String toastStr) {
        // Uses the application context, so the toast does not hold on to the activity.
        ToastUtil.showShort(activity.getApplicationContext(), toastStr);
    }

    protected void showToastWithDuration(String toastStr, boolean isLong) {
        ToastUtil.show(activity.getApplicationContext(), toastStr, isLong);
    }

    protected <T extends View> T findViewByRes(String resName) {
        return ResUtil.findViewByName(activity, resName);
    }

    /**
     * Searches inside the given root, which lets initView find views before the inflated view is
     * attached.
     */
    protected <T extends View> T findViewInRoot(View root, String resName) {
        return ResUtil.findViewInRoot(root, resName);
    }

    protected <T extends View> T findViewInGroup(String resName, ViewGroup container) {
        return ResUtil.findViewInGroup(activity, resName, container);
    }

    protected int getLayoutId(String resName) {
        return ResUtil.getLayoutId(activity, resName);
    }

    protected Drawable getDrawable(String resName) {
        return ResUtil.getDrawable(activity, resName);
    }

    protected int getSelectorRes(String resName) {
        return ResUtil.getDrawableId(activity, resName);
    }

    protected String getString(String resName) {
        return ResUtil.getString(activity, resName);
    }

    protected String getFormattedString(String resName, Object... params) {
        return ResUtil.getFormattedString(activity, resName, params);
    }

    protected int getDimenResId(String resName) {
        return ResUtil.getDimenResId(activity, resName);
    }

    protected int getAnimResId(String resName) {
        return ResUtil.getAnimResId(activity, resName);
    }

    protected int getDimenPx(String resName) {
        return ResUtil.getDimenPx(activity, resName);
    }

    protected int getColor(String resName) {
        return ResUtil.getColor(activity, resName);
    }

    protected ColorStateList getColorStateList(String resName) {
        return ResUtil.getColorStateList(activity, resName);
    }

    protected int getIntegerRes(String resName) {
        return ResUtil.getIntegerRes(activity, resName);
    }

    protected int getBoolRes(String resName) {
        return ResUtil.getBoolRes(activity, resName);
    }

    protected void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    protected void setViewGone(View view, boolean gone) {
        // gone true gives GONE, which frees layout space; false gives INVISIBLE, which keeps it.
        if (view != null)
            view.setVisibility(gone ? View.GONE : View.INVISIBLE);
    }

    protected String getEditTextValue(EditText editText) {
        // A null EditText gives an empty string and not null.
        return (editText == null) ? "" : editText.getText().toString();
    }

    protected boolean isPortrait() {
        return ScreenUtils.isPortrait(activity);
    }

    /**
     * 调用 Activity 的 finish() 方法
     */
    protected void finishActivity() {
        // Skips when the activity is already finishing; runOnUiThread lets callbacks on other
        // threads call this.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    //***************************** Dialog 相关方法 *********************************//

    /**
     * 显示提示对话框，用户点击"确定"按钮后对话框关闭
     *
     * @param content 提示框显示内容
     */
    protected void showMessageDialog(CharSequence content) {
        // The button only dismisses the dialog and takes no other action.
        showDialogWithTitleAndButton(null, content, getString("my_sure"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示提示对话框，用户点击"确定"按钮后对话框关闭并且调用 exit()
     *
     * @param content 提示框显示内容
     */
    protected void showMessageDialogAndExit(CharSequence content) {
        showDialogWithTitleAndButton(null, content, getString("my_sure"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismisses, then calls exit(), which subclasses may override; BaseWebPayFragment
                // shows a confirm dialog there.
                exit();
            }
        });
    }

    protected void showDialogWithTitle(String title, CharSequence msg,
                                       DialogInterface.OnClickListener positiveListener) {
        showDialogWithTitleAndButton(title, msg, getString("my_sure"), positiveListener);
    }

    protected void showDialog(CharSequence msg, DialogInterface.OnClickListener positiveListener) {
        showDialogWithTitleAndButton(null, msg, getString("my_sure"), positiveListener);
    }

    protected void showDialogWithButton(CharSequence msg, String sureBtnText, DialogInterface.OnClickListener positiveListener) {
        showDialogWithTitleAndButton(null, msg, sureBtnText, positiveListener);
    }

    protected void showDialogWithTitleAndButton(String title, CharSequence msg,
                                                String sureBtnText, DialogInterface.OnClickListener positiveListener) {
        // Every single-button dialog helper above ends here, with a title and button text that the
        // caller may vary.
        SDKDialog.showSingleButtonDialog(activity, title, msg, sureBtnText, positiveListener);
    }

    protected void showConfirmDialog(CharSequence msg,
                                     DialogInterface.OnClickListener negativeListener,
                                     DialogInterface.OnClickListener positiveListener) {
        // Fills in the default cancel and confirm labels and leaves out the title.
        showConfirmDialogWithButtons(msg, getString("my_cancel"), negativeListener, getString("my_sure"), positiveListener);
    }

    protected void showConfirmDialogWithButtons(CharSequence msg,
                                                String negativeBtnText,
                                                DialogInterface.OnClickListener negativeListener,
                                                String positiveBtnText,
                                                DialogInterface.OnClickListener positiveListener) {
        showFullConfirmDialog(null, msg, negativeBtnText, negativeListener, positiveBtnText, positiveListener);
    }

    protected void showFullConfirmDialog(String title, CharSequence msg, String negativeBtnText,
                                         DialogInterface.OnClickListener negativeListener, String positiveBtnText,
                                         DialogInterface.OnClickListener positiveListener) {
        // Every two-button dialog helper ends here, with negative and positive listeners kept
        // separate.
        SDKDialog.showDoubleButtonDialog(activity, title, msg,
                negativeBtnText, negativeListener, positiveBtnText, positiveListener);
    }

    //***************************** LoadingDialog 相关方法 *********************************//

    /**
     * 显示对话框，提示用户 "加载中"
     */
    protected void showLoading() {
        // Passes a null message to showLoadingDialog.
        showLoadingDialog(null);
    }

    /**
     * 显示对话框，提示用户 msg
     *
     * @param msg 用户提示消息
     */
    protected void showLoadingDialog(String msg) {
        // Does nothing when AppHelper reports the activity is no longer alive.
        if (AppHelper.isActivityAlive(activity)) {
            // msg is used only when the dialog is built; while a dialog exists, a new msg is
            // ignored until dismissLoadingDialog clears it.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog
                        .LoadingDialogBuilder(activity)
                        .setMessage(msg)
                        .build();
            }

            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * 关闭对话框
     */
    protected void dismissLoadingDialog() {
        if (AppHelper.isActivityAlive(activity)) {
            // The dialog is cleared only if it is showing; a dialog that is built but not showing
            // is kept and shown again later.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    //************************* 提示信息 ******************************//

    /**
     * 显示提示信息 InputErrorPopup
     *
     * @param anchor 锚控件
     * @param msg    提示信息
     */
    protected void showTipPopup(final View anchor, final String msg) {
        // Closes any earlier popup first, so only one is ever open.
        dismissTipPopup();

        tipPopup = new InputErrorPopup(activity, anchor, msg,
                new InputErrorPopup.InputErrorListener() {
                    @Override
                    public void onOutsideTouch() {
                        // A touch outside the popup closes it and clears the field.
                        dismissTipPopup();
                    }
                });

        tipPopup.show();
    }

    protected void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    //************************** Button ***************************//

    /**
     * 设置 Button 的启用/禁用背景
     */
    protected void setButtonEnabled(Button btn, boolean enabled) {
        // Changes only the background and never calls setEnabled, so a "disabled" button still
        // gets clicks.
        applyButtonBackground(btn, enabled);
    }

    /**
     * 按钮禁用/启用状态切换
     *
     * @param btn      要禁用/启用的按钮
     * @param enabled  是否启用 true/启用，false/禁用
     */
    private void applyButtonBackground(Button btn, boolean enabled) {
        if (btn != null) {
            if (enabled) {
                btn.setBackgroundResource(selectorBtnRes);
            } else {
                btn.setBackgroundResource(forbiddenBtnRes);
            }
        }
    }

    //**************************** 键盘 ****************************//

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // Only runs when a view has focus, because the window token comes from that view.
        if (activity.getCurrentFocus() != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //************************** 倒计时按钮 **************************//

    /**
     * 准备倒计时组件
     *
     * @param button 倒计时显示 button
     * @return CountDownTimer
     */
    protected CountDownTimer createCountDownTimer(final Button button) {
        // The text is captured before the countdown suffix is added, so onFinish can restore it.
        final String originBtnText = button.getText().toString();

        // The timer is built once and reused; later calls return the same timer, still bound to
        // the first button and its text.
        if (countDownTimer == null) {
            // With countdownSeconds at 3, this runs for 3000 ms with a tick every 1000 ms.
            countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (AppHelper.isActivityAlive(activity)) {
                        if (button != null) {
                            // The remaining time is rounded to whole seconds, so 2990 ms shows 3
                            // and 1995 ms shows 2; 0 is forced up to 1.
                            int displaySeconds = Math.round((float) millisUntilFinished / 1000.0f);
                            displaySeconds = (displaySeconds > 0) ? displaySeconds : 1;

                            // 剩 2 秒时延迟一秒补显示 (1)
                            if (displaySeconds == 2) {
                                button.setText(originBtnText + "(" + displaySeconds + ")");
                                // After one second it shows "(1)", because the timer may finish
                                // without a tick that shows 1.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        button.setText(originBtnText + "(1)");
                                    }
                                }, 1000);
                            } else {
                                button.setText(originBtnText + "(" + displaySeconds + ")");
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Cleared even when the activity is gone, so isCountingDown stays accurate.
                    countingDown = false;

                    if (AppHelper.isActivityAlive(activity)) {
                        if (button != null) {
                            button.setText(originBtnText);
                            // Restores the enabled background that startCountDown swapped out.
                            setButtonEnabled(button, true);
                        }
                    }
                }
            };
        }
        return countDownTimer;
    }

    /**
     * 启动倒计时
     */
    protected void startCountDown(Button button) {
        // A null button is ignored and no countdown starts.
        if (button != null) {
            countingDown = true;
            setButtonEnabled(button, false);
            CountDownTimer timer = createCountDownTimer(button);
            timer.start();
        }
    }

    protected boolean isCountingDown() {
        return countingDown;
    }

}
