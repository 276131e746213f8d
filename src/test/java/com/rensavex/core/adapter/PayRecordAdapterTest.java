/*
 * Checks that the pay record adapter puts date, amount, order number and status text into each
 * row, and that it picks the status colour and row background by position. Three records are built
 * with success, failure and pending statuses. Each row is compared with colours looked up by
 * resource name, so the test follows the resource values rather than fixed integers.
 */
package com.rensavex.core.adapter;

import static com.rensavex.core.adapter.AccountListAdapterTest.id;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavex.core.bean.PayRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRecordAdapterTest {

    @Test
    public void rowsShowTheRecordAndColourTheStateAndBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PayRecord> records = new ArrayList<>();
        // Fields come from the list size before each add, so record i gets date 2024-05-0 plus
        // i+1, amount 6 followed by i, and order NO followed by i; the second record gets
        // 2024-05-02, 61 and NO1.
        for (String status : new String[] {"成功", "失败", "处理中"}) {
            PayRecord record = new PayRecord();
            record.setDate("2024-05-0" + (records.size() + 1));
            record.setAmount("6" + records.size());
            record.setOrderNum("NO" + records.size());
            record.setStatus(status);
            records.add(record);
        }
        PayRecordAdapter adapter = new PayRecordAdapter(activity, records);
        ListView parent = new ListView(activity);

        int[] stateColors = {color(activity, "my_black_7f48464c"), color(activity, "my_red_ff3049"),
                color(activity, "my_purple_8370fd")};
        // Expected backgrounds are white, gray, white for positions 0, 1 and 2. The cast in the
        // loop needs the row background to be a ColorDrawable, or the test fails with a
        // ClassCastException.
        int[] rowColors = {color(activity, "my_white"), color(activity, "my_gray_26d0d2db"), color(activity, "my_white")};
        for (int i = 0; i < records.size(); i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals("2024-05-0" + (i + 1), text(row, activity, "my_date_tv"));
            assertEquals("6" + i, text(row, activity, "my_amount_tv"));
            assertEquals("NO" + i, text(row, activity, "my_order_tv"));
            assertEquals(records.get(i).getStatus(), text(row, activity, "my_state_tv"));
            assertEquals(stateColors[i], ((TextView) row.findViewById(id(activity, "my_state_tv"))).getCurrentTextColor());
            assertEquals(rowColors[i], ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    private static String text(View row, Activity activity, String name) {
        return ((TextView) row.findViewById(id(activity, name))).getText().toString();
    }

    /**
     * Looks up a colour resource by name and returns its integer value, so it can be compared with
     * getCurrentTextColor and ColorDrawable.getColor.
     */
    private static int color(Activity activity, String name) {
        return activity.getResources().getColor(
                activity.getResources().getIdentifier(name, "color", activity.getPackageName()));
    }
}
