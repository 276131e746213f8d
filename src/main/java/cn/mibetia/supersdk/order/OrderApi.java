/*
 * Order request built on BaseApi. The constructor stores the order number and samples a device
 * readiness flag. The request path, the response parser, the parameter filling and the private
 * helpers all delegate to a native library call that receives this instance and a fixed integer
 * selector. Object results are cast to the expected types.
 */
package cn.mibetia.supersdk.order;

import android.content.Context;

import cn.mibetia.supersdk.http.ResultCallback;
import cn.mibetia.supersdk.http.parser.ResponseParser;
import cn.mibetia.supersdk.bean.OrderInfo;
import cn.mibetia.supersdk.util.DeviceUtil2;
import cn.mibetia.supersdk.util.LogUtil;

import com.bangcle.andJni.JniLib1576928520;

import java.util.Map;

/**
 * 下单接口
 */

public class OrderApi extends BaseApi<OrderInfo> {

    private static final String TAG = LogUtil.makeLogTag("OrderApi");

    private String orderNum;
    private boolean ready;


    public OrderApi(Context context, int requestCode, String orderNum, ResultCallback<OrderInfo> callback) {
        super(context, requestCode, callback);
        this.orderNum = orderNum;

        // Readiness is read once at construction, so later device changes are not reflected in
        // this instance.
        ready = DeviceUtil2.isReady(context);

    }

    /**
     *  获取请求路径
     */
    @Override
    protected String getRequestPath() {
        return (String) JniLib1576928520.cL(new Object[]{this, 63});
    }

    /**
     *  获取结果数据解析类
     */
    @SuppressWarnings("unchecked")
    @Override
    protected ResponseParser<OrderInfo> getResponseParser() {
        return (ResponseParser<OrderInfo>) JniLib1576928520.cL(new Object[]{this, 64});
    }

    /**
     *  添加请求参数
     */
    @Override
    public void addParams(Map<String, String> params){
        // Only this instance and the caller's params map are handed to the native call, so any
        // parameters it adds must go through that map.
        JniLib1576928520.cV(new Object[]{this, params, 65});
    }

    // 实现在本地库中
    private boolean checkPending() {
        return JniLib1576928520.cZ(new Object[]{this, 66});
    }

    // 实现在本地库中
    private void notifyStart(){
        JniLib1576928520.cV(new Object[]{this, 67});
    }

    // 实现在本地库中
    private void notifyFinish() {
        JniLib1576928520.cV(new Object[]{this, 68});
    }
}
