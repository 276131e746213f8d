package com.rensavex.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ViewHolder;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.view.AccountPopup.AccountPopupListener;

import java.util.List;

/**
 * Backs a list of saved accounts; each row reports a tap on the name or on the delete icon to the
 * listener passed in, which may be null.
 */
public class AccountListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<AccountInfo> accounts;
    private AccountPopupListener listener;

    /**
     * The list is kept as passed, not copied, so changes made by the caller show up after the next
     * notifyDataSetChanged().
     */
    public AccountListAdapter(Context context, List<AccountInfo> accounts, AccountPopupListener listener) {
        this.context = context;
        this.accounts = accounts;
        this.listener = listener;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return accounts.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     */
    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout file.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(context, convertView, parent, "my_account_list_item");

        TextView accountTv = vh.findView("my_account_tv");
        ImageView deleteIv = vh.findView("my_delete_iv");

        AccountInfo info = accounts.get(position);
        accountTv.setText(info.getUsername());
        // The row's AccountInfo travels on the view tag so onClick can recover it without knowing
        // the position.
        accountTv.setTag(info);
        accountTv.setOnClickListener(this);
        deleteIv.setTag(info);
        deleteIv.setOnClickListener(this);

        return vh.getItemView();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Views are told apart by type alone: the name is a TextView and the delete control an
        // ImageView, so a new clickable widget of either type would be routed the same way.
        if (v instanceof TextView) {
            if (listener != null) {
                listener.onAccountSelected((AccountInfo) v.getTag());
            }
        } else if (v instanceof ImageView) {
            if (listener != null) {
                listener.onAccountAction((AccountInfo) v.getTag());
            }
        }
    }

    /**
     * Does not call notifyDataSetChanged(); the caller must do so for the list to redraw.
     */
    public void setAccounts(List<AccountInfo> accounts) {
        this.accounts = accounts;
    }
}
