/*
 * Shows the signed-in account name and its bound phone, both read from DataManager, and offers an
 * unbind button. Tapping it opens a confirmation dialog: confirming starts UnbindActivity and
 * exits this screen, while cancelling only closes the dialog. Nothing is kept across recreation
 * because setupContent reloads the user data each time.
 */
package com.rensavex.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.activity.UnbindActivity;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.view.TitleBar;

/**
 * 已绑定手机的展示及解绑入口fragment.
 */
public class BoundCenterFragment extends BaseFragment implements View.OnClickListener,
        TitleBar.TitleBarListener {

    /**
     * label.
     */
    public static final String FRAGMENT_NAME = "BoundCenterFragment";

    private TitleBar titleBar;
    /**
     * unbindButton is a plain TextView that acts as a button through its click listener.
     */
    private TextView accountText, phoneText, unbindButton;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_bound_center";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleBar = findViewInRoot(view, "my_title_bar");
        titleBar.bind(activity, this);
        titleBar.setLeftIconVisible(true)
                .setLeftText(getString("my_bind_title"))
                .setRightIconVisible(false);

        accountText = findViewInRoot(view, "my_account_tv");
        unbindButton = findViewInRoot(view, "my_unbind_btn");
        unbindButton.setOnClickListener(this);
        phoneText = findViewInRoot(view, "my_phone_tv");
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        UserData userData = DataManager.getInstance().getUserData(activity);
        accountText.setText(userData.getUsername());
        // The stored phone is passed through StringUtil.maskString with 4 and 4 before display.
        phoneText.setText(StringUtil.maskString(userData.getPhone(), 4,
                4));
    }

    @Override
    public void handleBack() {
        exit();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps flagged by ClickUtil are ignored, so only one dialog opens.
        if (ClickUtil.isDoubleClick()) {
            return;
        }
        if (v.equals(unbindButton)) {
            showUnbindDialog();
        }
    }

    private void showUnbindDialog() {
        String title = getString("my_unbind_dialog_title");
        String message = getString("my_unbind_dialog_msg");
        String positiveBtnText = getString("my_unbind_dialog_btn_text");
        DialogInterface.OnClickListener unbindListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 进入解绑页面fragment
                UnbindActivity.start(activity);
                // UnbindActivity is started first, then the dialog is dismissed and this screen
                // exits.
                dialog.dismiss();

                exit();
            }
        };
        String negativeBtnText = getString("my_cancel");
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        };

        // Cancel only dismisses the dialog; only the positive button leaves the screen.
        showFullConfirmDialog(title, message, positiveBtnText, unbindListener,
                negativeBtnText, cancelListener);
    }

    /**
     * The left title-bar icon exits the same way as back.
     */
    @Override
    public void onLeftClick() {
        exit();
    }

    /**
     * No right action; the right icon is hidden in initView.
     */
    @Override
    public void onRightClick() {
    }
}
