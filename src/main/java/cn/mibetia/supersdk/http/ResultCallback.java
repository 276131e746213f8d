package cn.mibetia.supersdk.http;

/**
 * 接口请求结果回调
 */
public interface ResultCallback<T> {
}
