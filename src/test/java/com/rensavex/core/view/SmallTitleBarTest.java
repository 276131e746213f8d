/*
 * Inflates the pay finish layout to get a real SmallTitleBar and binds a listener that records
 * clicks. It checks how the setters share space: right text and right icon exclude each other, and
 * left text hides the centre text. The setters return the bar, so they are chained.
 */
package com.rensavex.core.view;

import static com.rensavex.core.view.TitleBarTest.res;
import static com.rensavex.core.view.TitleBarTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallTitleBarTest {

    @Test
    public void boundBarShowsOneRightViewAndLeftTextReplacesTheCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(res(activity, "my_activity_pay_finish", "layout"), null);
        SmallTitleBar bar = page.findViewById(res(activity, "my_title_bar", "id"));
        final List<String> clicks = new ArrayList<>();
        bar.bind(activity, new SmallTitleBar.SmallTitleBarListener() {
            @Override public void onLeftClick() { clicks.add("left"); }
            @Override public void onRightClick() { clicks.add("right"); }
        });

        bar.setCenterText("绑定手机").setRightText("跳过");
        assertEquals("绑定手机", bar.getCenterTv().getText().toString());
        assertEquals("跳过", bar.getRightTv().getText().toString());
        assertEquals(View.GONE, bar.getRightIv().getVisibility());

        // Setting the right icon after the right text should hide the text. Setting the left text
        // after the centre text should hide the centre.
        bar.setRightIcon("my_title_close").setLeftIcon("my_title_back").setLeftText("重置密码");
        assertTrue(shows(bar.getRightIv(), "my_title_close"));
        assertEquals(View.GONE, bar.getRightTv().getVisibility());
        assertTrue(shows(bar.getLeftIv(), "my_title_back"));
        assertEquals("重置密码", bar.getLeftTv().getText().toString());
        assertEquals(View.GONE, bar.getCenterTv().getVisibility());
        bar.getRightIv().performClick();
        bar.getLeftIv().performClick();
        // The list keeps click order, so the right icon must report before the left icon, as they
        // were clicked.
        assertEquals("[right, left]", clicks.toString());
    }
}
