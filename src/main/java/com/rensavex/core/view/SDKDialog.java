/*
 * Provides a Dialog subclass with uniform styling, plus static helpers that build one- or
 * two-button message dialogs. Each helper checks that the given context is a live Activity and
 * then posts to the UI thread. There, a private builder collects the title, message, buttons and
 * flags, and create() inflates the shared dialog layout. Buttons never close the dialog
 * themselves; the caller's listener receives the dialog and must dismiss it. The overridden show()
 * can keep the navigation bar hidden by adjusting the window's focus flag around the real show.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensavex.common.util.ImmersiveUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.helper.AppHelper;

/**
 * <p>该弹窗为SDK所有者提供弹窗样式及功能统一的弹窗</p>
 */
public class SDKDialog extends Dialog {

    /** 隐藏导航栏 **/
    private boolean hideNavBar;

    public SDKDialog(Context context) {
        super(context);
    }

    
    public SDKDialog(Context context,int themeResId) {
        super(context,themeResId);
    }

    
    protected SDKDialog(Context context,boolean cancelable,OnCancelListener cancelListener) {
        super(context,cancelable,cancelListener);
    }


    /**
     *<p> 是否隐藏导航栏 </>
     * @param hideNavigationBar 隐藏导航栏
     */
    public void setHideNavBar(boolean hideNavigationBar) {
        // Read only by show(), so it must be set before show() is called to take effect.
        this.hideNavBar = hideNavigationBar;
    }

    
    /**
     * When hideNavBar is false this behaves exactly like Dialog.show().
     */
    @Override
    public void show() {
        if (hideNavBar) {
            // 1.显示前暂时设为不可获取焦点
            Window window = getWindow();
            if (window != null) {
                // Showing a focusable window over an immersive screen can bring the system bars
                // back; adding the window as unfocusable avoids that while it appears.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            super.show();

            // 2.对对话框窗口进行隐藏导航栏处理
            ImmersiveUtil.hideNavigationBar(getWindow());

            // 3.清除该FLAG,以恢复对话框获取焦点的功能。
            if (window != null) {
                // Clearing the flag after the bar is hidden lets the dialog take focus again, so
                // its buttons and the back key work.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        } else {
            super.show();
        }
    }

    /**
     * <p>单按钮弹窗，无标题</p>
     *
     * @param ctx 上下文
     * @param msg 消息内容
     * @param btnText 按钮文字
     * @param listener 点击监听器
     */
    public static void showSingleButtonDialog(final Context ctx, final CharSequence msg, final String btnText,
            final OnClickListener listener) {
        // Delegates with a null title, which create() replaces with the default tips text.
        showSingleButtonDialog(ctx, null, msg, btnText, listener);
    }

    public static void showSingleButtonDialog(final Context ctx,final String title, final CharSequence msg, final String btnText,
                                              final OnClickListener listener) {
        // ctx must be an Activity or this cast throws. The liveness check runs on the calling
        // thread before the work is posted, so nothing is queued for a finished Activity.
        if (AppHelper.isActivityAlive((Activity) ctx)) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKDialogBuilder builder = new SDKDialogBuilder(ctx);
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    // Not cancelable, so the back key does not close the dialog; the only way out
                    // is the button listener dismissing it.
                    builder.setCancelable(false);
                    builder.setRightButton(btnText, listener);
                    builder.create().show();
                }
            });
        }
    }

    /**
     * <p>双按钮弹窗，无标题</p>
     *
     * @param ctx 上下文
     * @param msg 消息内容
     * @param leftBtnText 左按钮文字
     * @param leftListener 左点击事件
     * @param rightBtnText 右按钮文字
     * @param rightListener 右点击事件
     */
    public static void showDoubleButtonDialog(final Context ctx, final CharSequence msg, final String leftBtnText,
            final OnClickListener leftListener, final String rightBtnText,
            final OnClickListener rightListener) {
        // Passes a null title, so the dialog shows the default tips text.
        showDoubleButtonDialog(ctx, null, msg, leftBtnText, leftListener, rightBtnText, rightListener);
    }

    /**
     * 确定取消弹窗，无标题
     * @param ctx 上下文
     * @param msg 文本提示
     * @param leftListener 左按钮
     * @param rightListener 右按钮
     */
    public static void showConfirmDialog(final Context ctx, final CharSequence msg, final OnClickListener leftListener,
                                         final OnClickListener rightListener) {
        // The left button gets the cancel text and the right one the confirm text; the left
        // listener receives BUTTON_NEGATIVE and the right one BUTTON_POSITIVE.
        showDoubleButtonDialog(ctx, null, msg, ResUtil.getString(ctx, "my_cancel"),
                leftListener, ResUtil.getString(ctx, "my_sure"),rightListener);
    }

    /**
     * <p>显示双按钮弹窗提示</p>
     * @param ctx {@link Context}
     * @param title 标题文本
     * @param msg 消息文本
     * @param leftBtnText 左按钮文本
     * @param leftListener 左按钮监听器
     * @param rightBtnText 右按钮文本
     * @param rightListener 右按钮监听器
     */
    public static void showDoubleButtonDialog(final Context ctx, final String title, final CharSequence msg, final String leftBtnText,
            final OnClickListener leftListener, final String rightBtnText,
            final OnClickListener rightListener) {
        // Same precondition as the single-button variant: ctx must be a live Activity, and this is
        // checked before posting to the UI thread.
        if (AppHelper.isActivityAlive((Activity) ctx)) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDKDialogBuilder builder = new SDKDialogBuilder(ctx);
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    builder.setCancelable(false);
                    // Setting both texts shows both buttons; create() hides any button whose text
                    // is empty.
                    builder.setLeftButton(leftBtnText, leftListener);
                    builder.setRightButton(rightBtnText, rightListener);
                    builder.create().show();
                }
            });
        }
    }

    /**
     * <p>对话框构建者</p>
     * @see SDKDialog
     */
    private static class SDKDialogBuilder {

        /** 上下文 **/
        private Context context;

        /** 标题 **/
        private String title;

        /** 消息内容 **/
        private CharSequence message;

        /** 是否可取消 **/
        private boolean cancelable;

        /** 设置是否隐藏导航栏 **/
        private boolean hideNavBar;

        /** 左按钮文本 **/
        private String leftText;

        /** 右按钮文本 **/
        private String rightText;

        /** 左监听器 **/
        private OnClickListener leftListener;

        /** 右监听器 **/
        private OnClickListener rightListener;

        
        /**
         * Every flag starts false, so unless set the dialog is not cancelable and does not hide
         * the navigation bar; none of the helpers here call setHideNavBar.
         */
        public SDKDialogBuilder(Context context) {
            super();
            this.context = context;
        }

        /**
         * <p>设置标题</p>
         * @param title 标题
         * @return SDKDialogBuilder {@link SDKDialogBuilder}
         */
        public SDKDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * <p>设置对话框内容</p>
         * @param message 内容
         * @return {@link SDKDialogBuilder}
         */
        public SDKDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * <p>设置是否可取消对话框</p>
         * @param cancelable 是否可以取消
         * @return  {@link SDKDialogBuilder}
         */
        public SDKDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * <p>设置是否隐藏导航栏</p>
         * @param hideNavigationBar 是否隐藏导航栏
         * @return  {@link SDKDialogBuilder}
         */
        public SDKDialogBuilder setHideNavBar(boolean hideNavigationBar) {
            this.hideNavBar = hideNavigationBar;
            return this;
        }

        /**
         * <p>设置右按钮</p>
         * @param rightBtnText 右按钮文字
         * @param listener 监听器
         * @return  {@link SDKDialogBuilder}
         */
        public SDKDialogBuilder setRightButton(String rightBtnText, OnClickListener listener) {
            this.rightText = rightBtnText;
            this.rightListener = listener;;
            return this;
        }
        
        /**
         * <p>设置左按钮</p>
         * @param leftBtnText 左按钮文字
         * @param listener 监听器
         * @return  {@link SDKDialogBuilder}
         */
        public SDKDialogBuilder setLeftButton(String leftBtnText, OnClickListener listener) {
            this.leftText = leftBtnText;
            this.leftListener = listener;
            return this;
        }
        

        /**
         * <p>创建{@link SDKDialog}对象</p>
         * @return {@link SDKDialog}
         */
        public SDKDialog create() {
            final SDKDialog dialog = new SDKDialog(context, ResUtil.getStyleId(context, "my_style_dialog"));
            View dialogView = ResUtil.inflate(context, "my_dialog", null);
            dialog.setContentView(dialogView);
            TextView contentTv = ResUtil.findView(dialogView, "my_content_tv");
            // 标题为空时显示默认提示标题
            TextView titleTv = ResUtil.findView(dialogView, "my_title_tv");
            titleTv.setText(StringUtil.isEmpty(title) ? ResUtil.getString(context, "my_tips") : title);
            TextView leftBtn = ResUtil.findView(dialogView, "my_left_btn");
            TextView rightBtn = ResUtil.findView(dialogView, "my_right_btn");
            // A button with empty text is removed with GONE; this is how a single-button dialog
            // shows only the right button.
            if (!StringUtil.isEmpty(rightText)) {
                rightBtn.setText(rightText);
                // Without a listener the button is still visible but clicking it does nothing, and
                // because the dialog is never closed automatically it stays open.
                if (rightListener != null) {
                    rightBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 由调用者在OnClickListener中负责关闭dialog
                            rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                rightBtn.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(leftText)) {
                leftBtn.setText(leftText);
                if (leftListener != null) {
                    leftBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 由调用者在OnClickListener中负责关闭dialog
                            leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                leftBtn.setVisibility(View.GONE);
            }
            // When the message is empty, the content view keeps whatever text the layout defines;
            // ScrollingMovementMethod lets a long message scroll inside the text view.
            if (!StringUtil.isEmpty(message)) {
                contentTv.setText(message);
                contentTv.setMovementMethod(new ScrollingMovementMethod());
            }
            // Outside touches never close the dialog whatever the cancelable setting is;
            // setCancelable afterwards governs only the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelable);
            // Passed on so that the dialog's overridden show() applies the navigation bar
            // handling.
            dialog.setHideNavBar(hideNavBar);
            return dialog;
        }
    }
}
