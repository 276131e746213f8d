package cn.mibetia.supersdk.bean;

/**
 * 下单结果
 */
public class OrderInfo {
}
