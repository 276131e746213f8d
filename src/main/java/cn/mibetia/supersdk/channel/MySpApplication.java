/*
 * Application subclass that, after the base class's own startup, reads ad SDK settings from
 * manifest meta-data and initializes AppLog with them. Initialization is skipped when either the
 * app name or the app ID meta-data is empty.
 */
package cn.mibetia.supersdk.channel;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.rensavex.common.util.ConfigUtils;
import com.rensavex.common.util.StringUtil;
import com.rensavex.host.RensaVexApp;

public class MySpApplication extends RensaVexApp {

	public static String TAG = MySpApplication.class.getSimpleName();
	/**
	 * Parsed app ID. It stays 0 when init is skipped or the ID does not parse; for example, "12ab"
	 * leaves it 0, and AppLog is still initialized with "0".
	 */
	public static int mTTAD_appID = 0;

	@Override
	public void onCreate() {
		Log.i(TAG, "MySpApplication onCreate--- ");
		super.onCreate();

		init_TTADsdk(MySpApplication.this);
	}


	/**
	 *  初始化头条Sdk
	 *  头条广告SDK
	 */
	private void init_TTADsdk(Context context) {

		String TTAD_appName = ConfigUtils.getMetaString(context, "TTAD_APP_NAME");
		Log.i(TAG, "TTAD_appName = " + TTAD_appName);
		String TTAD_appID = ConfigUtils.getMetaString(context, "TTAD_APP_ID");
		Log.i(TAG, "TTAD_appID = " + TTAD_appID);
		String TTAD_log = ConfigUtils.getMetaString(context, "TTAD_LOG");
		Log.i(TAG, "TTAD_log = " + TTAD_log);

		// 如果appId/app name为空，则不初始化
		if(StringUtil.isEmpty(TTAD_appName) || StringUtil.isEmpty(TTAD_appID)) {
			return;
		}
		try {
			mTTAD_appID = Integer.parseInt(TTAD_appID);
		}
		catch(Exception e){
			Log.i(TAG, "integer parse int Exception:" + e);
		}
		Log.i(TAG, "mTTAD_appID = " + mTTAD_appID);

		Log.i(TAG, "init tou tiao AD sdk");
		InitConfig config = new InitConfig("" + mTTAD_appID, "lian3");
		boolean logFlag = false;
		// Logging is turned on only for the exact lowercase string "true". An empty value, a
		// missing value or any other value such as "TRUE" leaves it off.
		if(!StringUtil.isEmpty(TTAD_log)){
			if(TTAD_log.equals("true")){

				logFlag = true;
			}
			else{
				logFlag = false;
			}
		}
		AppLog.setEnableLog(logFlag);
		config.setEnablePlay(true);

		AppLog.init(context, config);
		Log.i(TAG, "init tou tiao AD sdk end");
	}


}
