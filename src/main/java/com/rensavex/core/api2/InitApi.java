/*
 * Runs the initialization request against a primary or backup address, stores the returned
 * InitData in GlobalData and remembers which address the server says to use next time. The
 * starting address index comes from the init_url_index preference. Each failure flips between
 * index 0 and 1 before retrying, and a success writes a new index taken from the reply. getUrl
 * records the chosen address in GlobalData and persists it on every attempt, and getKey uses the
 * MD5 of the app key, like ActivateApi.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.DigestUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.ApiUrls;
import com.rensavex.core.parser.InitParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.helper.SPUtil;

import java.util.Map;

/**
 * 初始化接口
 */
public class InitApi extends BaseApi<InitData> {
    private static final String TAG = LogUtil.addTagPrefix("InitApi");

    private int urlIndex;           // 当前的url

    private int retryCount;     // 初始化重试次数

    private Map<String, String> params;

    public InitApi(Context appContext, int protocol, ApiCallback<InitData> callback) {
        super(appContext, protocol, callback);

        // 重置自动索引
        resetUrlIndex();
    }

    /**
     * 读取上次保存的初始化地址索引
     */
    private void resetUrlIndex() {
        // Defaults to 0, the primary address, when nothing has been saved yet.
        urlIndex = SPUtil.getInstance(appContext).getInt("init_url_index", 0);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void execute(Map<String, String> params) {
        LogUtil.debug(TAG, "第" + (retryCount + 1) + "次初始化");
        this.params = params;
        super.execute(params);
    }

    @Override
    protected ResponseParser<InitData> createApiRequest() {
        return new InitParser(appContext, protocol, new ResultCallback<InitData>() {

            @Override
            public void onSuccess(InitData data) {
               handleInit(data);
            }

            public void handleInit(InitData data) {
                InitApi.this.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                InitApi.this.notifyError(code, msg);
            }
        });
    }

    /**
     * 在这里保存初始化数据
     */
    @Override
    protected void onSuccess(InitData data) {
        // 将 Debug Mode 的 获取到的值赋值到 LogUtils 中
        LogUtil.limitDebug(data.isLogFlag());
        // 获取到需要设置的 Global Data
        DataManager.getInstance().getGlobalData(appContext).setInitData(data);
        // 保存数据信息
        DataManager.getInstance().saveData(appContext);

        if (!StringUtil.isEmpty(data.getLinkId())) {
            SPUtil.getInstance(appContext).putString("link_id", data.getLinkId());
        }

        // 保存自动初始化地址索引，在初始化中使用
        int index = data.getInitUrlValidFlag() == 2 ? 1 : 0;
        // Flag 2 saves index 1 (backup) for the next instance; any other value, for example 1,
        // saves 0 (primary). The index in use on this instance is not changed.
        SPUtil.getInstance(appContext).putInt("init_url_index", index);

        super.onSuccess(data);
    }

    /**
     * 重写处理错误的代码, 默认初始化重试3次
     */
    @Override
    protected void notifyError(int code, String msg) {
        retryCount++;
        if (retryCount < 3) {
            LogUtil.errorFormat(TAG, "第%d次初始化失败, code=%d, msg=%s", retryCount, code, msg);
            // With a saved index of 0, attempt one uses the primary address, attempt two the
            // backup and attempt three the primary again; after that the error goes to the caller.
            advanceUrlIndex();
            execute(params);
        } else {
            LogUtil.errorFormat(TAG, "第%d次初始化失败,不再尝试, code=%d, msg=%s", retryCount, code, msg);
            retryCount = 0;
            super.notifyError(code, msg);
        }
    }

    @Override
    protected String getUrl() {
        GlobalData gd = DataManager.getInstance().getGlobalData(appContext);
        String baseUrl = getBaseUrl(urlIndex);
        // Done while building the URL, so GlobalData names the address of the attempt in progress
        // even if that attempt later fails.
        gd.setInitUrl(baseUrl);
        // 保存当前地址
        DataManager.getInstance().saveData(appContext);

        return baseUrl + "?requestid=" + gd.getRequestId();
    }

    @Override
    protected String getKey() {
        return DigestUtil.md5(DataManager.getInstance().getGlobalData(appContext).getAppKey());
    }

    /**
     * 获取当前初始化的基本地址
     * @return 当前初始化地址
     */
    private String getBaseUrl(int urlIndex) {
        boolean debug = DataManager.getInstance().getGlobalData(appContext).isDebug();
        return ApiUrls.getInitUrl(appContext, debug, urlIndex == 1);
    }

    // 在主地址与备用地址之间切换
    private void advanceUrlIndex() {
        // Wraps back to 0 after 1, so only two addresses are ever tried.
        urlIndex++;
        if (urlIndex > 1) {
            urlIndex = 0;
        }
    }
}
