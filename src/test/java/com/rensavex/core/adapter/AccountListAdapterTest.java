/*
 * Checks how the account list adapter binds rows and wires their clicks. A row built for position
 * 1 must show the second account, and clicks on its name and delete icon must report that account
 * as selected and then deleted. Reusing the same row for position 0 must return the same view,
 * rebind the text and send the delete click to the first account. The events list keeps the
 * callback order, so one string comparison checks all three.
 */
package com.rensavex.core.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.view.AccountPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountListAdapterTest {

    @Test
    public void rowShowsTheAccountAndReportsSelectAndDelete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountInfo first = new AccountInfo("player01", "pw01", "t1", 0);
        AccountInfo second = new AccountInfo("player02", "pw02", "t2", 0);
        final List<String> events = new ArrayList<>();
        AccountListAdapter adapter = new AccountListAdapter(activity, Arrays.asList(first, second),
                new AccountPopup.AccountPopupListener() {
                    @Override public void onAccountSelected(AccountInfo account) { events.add("select " + account.getUsername()); }
                    @Override public void onAccountAction(AccountInfo account) { events.add("delete " + account.getUsername()); }
                    @Override public void onPrepare() { }
                    @Override public void onDismiss() { }
                });
        ListView parent = new ListView(activity);

        View row = adapter.getView(1, null, parent);
        TextView name = row.findViewById(id(activity, "my_account_tv"));
        assertEquals("player02", name.getText().toString());
        name.performClick();
        row.findViewById(id(activity, "my_delete_iv")).performClick();

        // Passing the row back as convertView checks that it is reused and that its click targets
        // follow the new position, not the one it was first built for.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("player01", name.getText().toString());
        row.findViewById(id(activity, "my_delete_iv")).performClick();
        assertEquals("[select player02, delete player02, delete player01]", events.toString());
    }

    /**
     * Resolves a view id by resource name at run time; PayRecordAdapterTest imports it statically.
     * An unknown name gives 0, and findViewById would then return null.
     */
    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
