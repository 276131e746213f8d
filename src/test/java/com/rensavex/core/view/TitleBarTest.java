/*
 * Inflates the query pay layout to get a TitleBar and binds a listener that records clicks. It
 * checks that the left icon and text show what was set and that both the left text and the right
 * icon forward clicks. It also checks that an empty left text or a false visibility hides its
 * view. The res and shows helpers here are also used by SmallTitleBarTest.
 */
package com.rensavex.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void boundBarShowsIconAndTextAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(res(activity, "my_activity_query_pay", "layout"), null);
        TitleBar bar = page.findViewById(res(activity, "my_title_bar", "id"));
        final List<String> clicks = new ArrayList<>();
        bar.bind(activity, new TitleBar.TitleBarListener() {
            @Override public void onLeftClick() { clicks.add("left"); }
            @Override public void onRightClick() { clicks.add("right"); }
        });

        bar.setLeftIcon("my_title_close").setLeftText("充值记录");
        assertTrue(shows(bar.getLeftIv(), "my_title_close"));
        assertEquals("充值记录", bar.getLeftTv().getText().toString());
        assertEquals(View.VISIBLE, bar.getLeftTv().getVisibility());
        // The left text, not only the left icon, must report onLeftClick.
        bar.getLeftTv().performClick();
        bar.getRightIv().performClick();
        assertEquals("[left, right]", clicks.toString());

        // An empty string counts as no text and hides the view; it does not leave the view visible
        // and blank.
        bar.setLeftText("").setRightIconVisible(false);
        assertEquals(View.GONE, bar.getLeftTv().getVisibility());
        assertEquals(View.GONE, bar.getRightIv().getVisibility());
    }

    static boolean shows(ImageView view, String drawable) {
        Context context = view.getContext();
        // Constant states are compared instead of the Drawable objects, so the view matches the
        // resource whichever instance each one holds.
        return view.getDrawable().getConstantState()
                .equals(context.getDrawable(res(context, drawable, "drawable")).getConstantState());
    }

    /**
     * getIdentifier gives 0 when no resource of that name and type exists.
     */
    static int res(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
