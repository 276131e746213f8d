/*
 * Result dialog that is created with create, filled through chained setters and then shown with
 * showDialog. The optional parts (icon, subtitle, cancel button) start hidden, and each matching
 * setter turns its part on. Every user action goes to the one Callback: the right button to
 * onPositive, the cancel button to onNegative and the back key to onClose. None of these dismiss
 * the dialog, so the callback decides when it closes.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;

/**
 * 结果提示对话框：标题、可选的图标与副标题、内容、确定按钮和可选的取消按钮
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    private final TextView titleTv;
    private final ImageView iconIv;
    private final TextView subTitleTv;
    private final TextView messageTv;
    private final TextView positiveBtn;
    private final TextView cancelBtn;

    /**
     * Must be set before the dialog is shown, because the click and cancel handlers call it
     * without a null check.
     */
    private Callback callback;

    private CustomDialog(Activity activity) {
        super(activity, ResUtil.getStyleId(activity, "my_style_dialog"));
        // 按布局 id 设置, 保留根布局的宽度
        setContentView(ResUtil.getLayoutId(activity, "my_dialog_custom"));
        View view = getWindow().getDecorView();
        titleTv = ResUtil.findView(view, "my_title_tv");
        iconIv = ResUtil.findView(view, "my_logo_iv");
        subTitleTv = ResUtil.findView(view, "my_tip_tv");
        messageTv = ResUtil.findView(view, "my_content_tv");
        positiveBtn = ResUtil.findView(view, "my_right_btn");
        cancelBtn = ResUtil.findView(view, "my_left_btn");
        // Only the cancel label is fixed here; the title, message and positive text come from the
        // setters.
        cancelBtn.setText(ResUtil.getString(activity, "my_cancel"));
        iconIv.setVisibility(View.GONE);
        subTitleTv.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        positiveBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // 返回键取消时回调 onClose
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onClose(CustomDialog.this);
            }
        });
        // Touching outside never cancels, so onClose is reached only through the back key while
        // the dialog is cancelable.
        setCanceledOnTouchOutside(false);
    }

    /** 创建对话框 */
    public static CustomDialog create(Activity activity) {
        return new CustomDialog(activity);
    }

    public CustomDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    public CustomDialog setIcon(int iconResId) {
        iconIv.setImageResource(iconResId);
        iconIv.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置副标题，为 null 时不显示
     */
    public CustomDialog setSubTitle(String subTitle) {
        subTitleTv.setText(subTitle);
        // Example: setSubTitle("x") shows the line, and a later setSubTitle(null) hides it again.
        subTitleTv.setVisibility(subTitle == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog setMessage(String message) {
        messageTv.setText(message);
        return this;
    }

    public CustomDialog setPositiveText(String positiveText) {
        positiveBtn.setText(positiveText);
        return this;
    }

    public CustomDialog setShowCancel(boolean showCancel) {
        cancelBtn.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置能否通过返回键关闭
     */
    public CustomDialog setDialogCancelable(boolean cancelable) {
        // With false, the back key no longer cancels, so onClose is not called from it.
        setCancelable(cancelable);
        return this;
    }

    public CustomDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** 显示对话框 */
    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered, so any other view here is the cancel button.
        if (v == positiveBtn) {
            callback.onPositive(this);
        } else {
            callback.onNegative(this);
        }
    }

    /**
     * 按钮与关闭的回调，由回调方负责关闭对话框
     */
    public interface Callback {
        void onPositive(Dialog dialog);

        void onNegative(Dialog dialog);

        void onClose(Dialog dialog);
    }
}
