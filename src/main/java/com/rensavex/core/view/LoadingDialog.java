/*
 * Loading dialog that can only be made through LoadingDialogBuilder: the builder keeps the context
 * and message, and each build inflates the loading layout into a new dialog. The user cannot
 * cancel it, so the code that shows it must also dismiss it.
 */
package com.rensavex.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.StringUtil;

/**
 * 加载中对话框，可带一行提示文字
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, ResUtil.getStyleId(context, "my_style_loading"));
    }

    /**
     * LoadingDialog 的构建者
     */
    public static class LoadingDialogBuilder {

        private final Context context;

        private String message;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * 设置提示文字，为空时不显示
         */
        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** 创建对话框 */
        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(context);
            View view = ResUtil.inflate(context, "my_loading_dialog", null);
            TextView messageTv = ResUtil.findView(view, "my_content_tv");
            messageTv.setText(message);
            // The text view is hidden when StringUtil.isEmpty(message) is true, so only the rest
            // of the layout shows.
            messageTv.setVisibility(StringUtil.isEmpty(message) ? View.GONE : View.VISIBLE);
            dialog.setContentView(view);
            // Neither the back key nor a touch outside closes it.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
