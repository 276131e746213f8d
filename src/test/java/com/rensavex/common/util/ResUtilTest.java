package com.rensavex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import com.solvomex.shendu.ewan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void looksUpByNameAndTypeInTheAppPackage() {
        assertEquals(R.string.my_get_code_success, ResUtil.getResId(ctx, "my_get_code_success", "string"));
        assertEquals(0, ResUtil.getResId(ctx, "my_get_code_success", "drawable"));
        assertTrue(ResUtil.formatString(ctx, "my_get_code_success", "138****5678").contains("138****5678"));
        // 调用方把 getColorId 的结果当颜色值传给 setTextColor
        assertEquals(ctx.getResources().getColor(R.color.my_white), ResUtil.getColorId(ctx, "my_white"));
    }

    @Test
    public void inflateLayoutLeavesTheParentAloneAndFindsChildrenByIdName() {
        FrameLayout parent = new FrameLayout(ctx);
        View view = ResUtil.inflateLayout(ctx, "my_input_error_alert", parent);
        assertEquals(0, parent.getChildCount());
        assertTrue(view.getLayoutParams() instanceof FrameLayout.LayoutParams);
        assertTrue(ResUtil.findView(view, "my_content_tv") instanceof TextView);

        assertTrue(ResUtil.inflate(ctx, "my_input_error_alert", parent) == parent);
        assertEquals(1, parent.getChildCount());
    }
}
