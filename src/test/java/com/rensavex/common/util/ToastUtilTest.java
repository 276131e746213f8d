package com.rensavex.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Test
    public void toastFromAWorkerThreadShowsOnTheMainThread() throws Exception {
        final Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.show(RuntimeEnvironment.getApplication(), "来自后台线程");
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        worker.start();
        worker.join(5000);
        assertEquals(null, failure[0]);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("来自后台线程", ShadowToast.getTextOfLatestToast());
    }
}
