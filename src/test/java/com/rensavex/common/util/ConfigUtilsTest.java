package com.rensavex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {

    @Test
    public void readsNumericAndBooleanMetaDataAsTextAndFallsBackWhenMissing() {
        Context ctx = RuntimeEnvironment.getApplication();
        // aapt 把数字和 true/false 存为 Integer/Boolean
        assertEquals("160001", ConfigUtils.getMetaString(ctx, "TTAD_APP_ID"));
        assertEquals("landscape", ConfigUtils.getMetaString(ctx, "EWAN_SUPERSDK_SCREENORIENTATION"));
        assertFalse(ConfigUtils.getMetaBoolean(ctx, "TTAD_LOG", true));
        assertEquals(160001, ConfigUtils.getInt(ctx, "TTAD_APP_ID", 1));

        assertNull(ConfigUtils.getMetaString(ctx, "NO_SUCH_KEY"));
        assertTrue(ConfigUtils.getMetaBoolean(ctx, "NO_SUCH_KEY", true));
        assertEquals(1, ConfigUtils.getInt(ctx, "NO_SUCH_KEY", 1));
    }
}
