package cn.mibetia.supersdk.http.parser;

/**
 * 接口返回数据的解析类
 */
public class ResponseParser<T> {
}
