/*
 * Runs the activation request with its own address and key, stores the returned activation content
 * and link id in SPUtil preferences, and retries a failed attempt. It reuses BaseApi.execute for
 * the transport. getUrl is overridden to append the global request id, and getKey to use the MD5
 * of the app key instead of the protocol key. Every failure path in BaseApi ends in notifyError,
 * so network loss, request errors and parser errors all trigger the same retry.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.DigestUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.ApiUrls;
import com.rensavex.core.parser.ActivationParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.ActivateResult;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.helper.SPUtil;

import java.util.Map;

/**
 * 激活接口
 */
public class ActivateApi extends BaseApi<ActivateResult> {
    private static final String TAG = LogUtil.addTagPrefix("ActivateApi");

    private int urlIndex;           // 当前的url

    /**
     * Counts failures across nested retries. It is reset to 0 after the final failure, so the next
     * execute on this instance again gets three attempts.
     */
    private int retryCount;     // 激活重试次数

    /**
     * Kept from the last execute call so that a retry resends the same parameter map.
     */
    private Map<String, String> params;

    public ActivateApi(Context appContext, int protocol, ApiCallback<ActivateResult> callback) {
        super(appContext, protocol, callback);

        // 重置自动索引
        resetUrlIndex();
    }

    /**
     * 重置激活地址索引
     */
    private void resetUrlIndex() {
        urlIndex = 0;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void execute(Map<String, String> params) {
        LogUtil.debug(TAG, "第" + (retryCount + 1) + "次激活");
        this.params = params;
        super.execute(params);
    }

    @Override
    protected ResponseParser<ActivateResult> createApiRequest() {
        return new ActivationParser(appContext, protocol, new ResultCallback<ActivateResult>() {
            @Override
            public void onSuccess(ActivateResult data) {
               handleResult(data);
            }

            public void handleResult(ActivateResult data) {
                // An unqualified onSuccess here would call this anonymous class's own method, so
                // the outer instance is named to reach the storing override.
                ActivateApi.this.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                ActivateApi.this.notifyError(code, msg);
            }
        });
    }

    // 在这里对激活数据重新处理
    @Override
    protected void onSuccess(ActivateResult data) {
        // 保存当前的激活码
        SPUtil.getInstance(appContext).putString("activation", data.getContent());
        
        // An empty link id leaves any earlier stored value in place.
        if (!StringUtil.isEmpty(data.getLinkId())) {
            SPUtil.getInstance(appContext).putString("link_id", data.getLinkId());
        }

        super.onSuccess(data);
    }

    /**
     * 重写处理错误的代码, 默认激活重试3次
     */
    @Override
    protected void notifyError(int code, String msg) {
        retryCount++;
        // Three attempts in total: failures one and two re-run execute synchronously from inside
        // this callback, and the third is reported upward.
        if (retryCount < 3) {
            LogUtil.errorFormat(TAG, "第%d次激活失败, code=%d, msg=%s", retryCount, code, msg);
            execute(params);
        } else {
            LogUtil.errorFormat(TAG, "第%d次激活失败,不再尝试, code=%d, msg=%s", retryCount, code, msg);
            retryCount = 0;
            super.notifyError(code, msg);
        }
    }

    @Override
    protected String getUrl() {
        GlobalData gd = DataManager.getInstance().getGlobalData(appContext);
        return getBaseUrl(urlIndex) + "?requestid=" + gd.getRequestId();
    }

    @Override
    protected String getKey() {
        return DigestUtil.md5(DataManager.getInstance().getGlobalData(appContext).getAppKey());
    }


    /**
     * 获取当前激活的基本地址
     * @return 当前激活地址
     */
    private String getBaseUrl(int urlIndex) {
        boolean debug = DataManager.getInstance().getGlobalData(appContext).isDebug();

        return ApiUrls.getActivateUrl(appContext, debug, false);
    }
}
