package cn.mibetia.supersdk.order;

import android.content.Context;

import cn.mibetia.supersdk.http.ResultCallback;
import cn.mibetia.supersdk.http.parser.ResponseParser;

import java.util.Map;

/**
 * 超级 SDK 服务器接口的基类: 子类给出请求路径、结果解析类和请求参数
 */
public abstract class BaseApi<T> {

    /**
     * OrderApi 的请求藏在加固库中，没有还原，这里不保存参数
     */
    public BaseApi(Context context, int requestCode, ResultCallback<T> callback) {
    }

    /**
     * 请求路径
     */
    protected abstract String getRequestPath();

    /**
     * 结果数据解析类
     */
    protected abstract ResponseParser<T> getResponseParser();

    /**
     * 添加请求参数
     */
    public void addParams(Map<String, String> params) {
    }
}
