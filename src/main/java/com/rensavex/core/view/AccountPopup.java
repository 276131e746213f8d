/*
 * Shows a drop-down list of accounts under an anchor view, backed by AccountListAdapter. The
 * adapter receives the same listener, so it reports selection and per-item actions, while this
 * class reports only prepare and dismiss. The popup is built once in the constructor. show() opens
 * it only when the adapter has rows, and setAccounts() swaps the data in the existing adapter.
 */
package com.rensavex.core.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.adapter.AccountListAdapter;
import com.rensavex.core.bean.AccountInfo;

import java.util.List;

/**
 * <p>账号选择列表</p>
 */
public class AccountPopup {

    private Context context;

    private PopupWindow popupWindow;

    private AccountListAdapter adapter;

    private AccountPopupListener listener;

    private View anchor;

    /**
     * The adapter is created before initView(), which attaches it to the list; the listener is
     * shared between this popup and the adapter.
     */
    public AccountPopup(Context ctx, View anchor, List<AccountInfo> list, AccountPopupListener listener) {
        this.context = ctx;
        this.anchor = anchor;
        this.listener = listener;
        this.adapter = new AccountListAdapter(ctx, list, listener);
        initView();
    }

    private void initView() {
        View contentView = ResUtil.inflate(context, "my_account_list", null);
        ListView listView = ResUtil.findView(contentView, "my_list_view");
        // 添加空的ViewStub作为列表头部
        listView.addHeaderView(new ViewStub(context));
        listView.setAdapter(adapter);

        popupWindow = new PopupWindow(anchor);
        // The width is read once from the anchor's current size and is not updated if the anchor
        // is later resized.
        popupWindow.setWidth(anchor.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the focusable popup close on outside touches and on the back
        // key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    public void show() {
        // An empty list shows nothing and does not call onPrepare, so callers see no
        // prepare/dismiss pair for it.
        if (popupWindow != null && anchor != null && adapter != null && adapter.getCount() != 0) {
            if (listener != null) {
                listener.onPrepare();
            }
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setAccounts(List<AccountInfo> list) {
        adapter.setAccounts(list);
        adapter.notifyDataSetChanged();
    }

    public interface AccountPopupListener {

        void onAccountSelected(AccountInfo account);

        void onAccountAction(AccountInfo account);

        void onPrepare();

        void onDismiss();
    }
}
