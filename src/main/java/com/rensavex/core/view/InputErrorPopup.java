/*
 * Shows a short error message in a small popup just below an input view and shakes that view to
 * draw attention. The popup does not take focus, so the field and the soft keyboard stay active.
 * Touches outside the popup are handed to the listener rather than handled by the popup itself.
 * After construction, show() and dismiss() are the only entry points.
 */
package com.rensavex.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavex.common.util.DensityUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.helper.AnimationHelper;

/**
 * <p>当用户输入,验证码,账号,密码,手机号错误时提示的弹窗</p>
 */
public class InputErrorPopup {

    private View anchor;

    private PopupWindow popupWindow;

    public InputErrorPopup(Context ctx, View anchor, String msg, final InputErrorListener listener) {
        this.anchor = anchor;
        initPopup(ctx, anchor, msg, listener);
    }

    private void initPopup(Context ctx, View anchor, String msg, final InputErrorListener listener) {
        LinearLayout contentView = (LinearLayout) ResUtil.inflate(ctx, "my_input_error_alert", null);
        TextView msgTv = ResUtil.findView(contentView, "my_content_tv");
        msgTv.setText(msg);

        popupWindow = new PopupWindow(anchor);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(contentView);
        // Not focusable, so the field being edited keeps focus; INPUT_METHOD_NEEDED keeps the soft
        // keyboard usable while the popup is shown.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击弹窗外部时通知监听器
                if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                    // Returning true consumes the outside touch, so the listener alone decides
                    // whether to dismiss; every other event returns false and is handled normally.
                    listener.onOutsideTouch();
                    return true;
                }
                return false;
            }
        });
    }
    
    public void show() {
        if (popupWindow != null && anchor != null) {
            // Offsets the popup 12dp to the right and 10dp upward, so it slightly overlaps the
            // bottom edge of the anchor.
            popupWindow.showAsDropDown(anchor, DensityUtil.dpToPx(anchor.getContext(), 12.0F),
                    DensityUtil.dpToPx(anchor.getContext(), -10.0F));
            anchor.startAnimation(AnimationHelper.createShakeAnimation(5));
        }
    }
    
    public void dismiss() {
        popupWindow.dismiss();
    }

    
    public interface InputErrorListener {
        void onOutsideTouch();
    }
}
