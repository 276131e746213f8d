package com.rensavex.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.core.view.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @Test
    public void theTabsSwitchPagesAndHelpOpensItsScreen() throws Exception {
        Context ctx = Screens.init();
        Screens.loginByNewPhone(ctx);
        UserCenterActivity.launch(ctx);
        UserCenterActivity page = Screens.open(UserCenterActivity.class);
        NavigationBar bar = Screens.view(page, "my_navigation_bar");

        String[] names = {"my_center_account", "my_center_message", "my_center_gift", "my_center_help"};
        assertEquals(names.length, bar.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(ResUtil.getString(ctx, names[i]), Screens.text(bar.getChildAt(i), "my_tab_tv"));
        }
        assertEquals(ResUtil.getColor(ctx, "my_white"), tabText(bar, 0).getCurrentTextColor());
        assertTrue(Screens.fragment(page, "UserCenterFragment").isVisible());

        Screens.click(bar.getChildAt(1));
        assertTrue(Screens.fragment(page, "MessageListFragment").isVisible());
        assertEquals(ResUtil.getColor(ctx, "my_white"), tabText(bar, 1).getCurrentTextColor());
        assertEquals(ResUtil.getColor(ctx, "my_black_7f48464c"), tabText(bar, 0).getCurrentTextColor());

        Screens.click(bar.getChildAt(3));
        Screens.open(HelpActivity.class);
    }

    private static TextView tabText(NavigationBar bar, int index) {
        View tab = bar.getChildAt(index);
        return Screens.view(tab, "my_tab_tv");
    }
}
