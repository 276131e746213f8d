/*
 * Starts MySpApplication under Robolectric and checks two things: the running application is
 * registered with AppHelper, and AppLog is initialised with the aid taken from meta-data. It also
 * checks that an empty TTAD_APP_ID makes start-up leave AppLog's init config untouched.
 */
package cn.mibetia.supersdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.rensavex.core.helper.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MySpApplicationTest {

    @Test
    @Config(application = MySpApplication.class)
    public void startRegistersTheSdkAppAndHandsAppLogTheMetaDataId() {
        assertSame(RuntimeEnvironment.getApplication(), AppHelper.getApp());
        assertEquals("160001", AppLog.getInitConfig().getAid());
    }

    @Test
    @Config(application = NoAdIdApplication.class)
    public void startWithoutTheAdIdSkipsAppLog() {
        NoAdIdApplication app = (NoAdIdApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppHelper.getApp());
        // The config is the same instance before and after super.onCreate, so start-up never
        // installed a new AppLog config.
        assertSame(app.appLogConfigBefore, AppLog.getInitConfig());
    }

    /** meta-data 中 TTAD_APP_ID 为空的应用 */
    public static class NoAdIdApplication extends MySpApplication {
        InitConfig appLogConfigBefore;

        @Override
        public void onCreate() {
            // The meta-data is blanked before super.onCreate so that start-up reads an empty id;
            // the AppLog config is captured at the same point for comparison.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .applicationInfo.metaData.putString("TTAD_APP_ID", "");
            appLogConfigBefore = AppLog.getInitConfig();
            super.onCreate();
        }
    }
}
