/*
 * Delegates to the common LogUtil, so tags made in both packages share one prefix.
 */
package cn.mibetia.supersdk.util;

/**
 * 日志工具类
 */
public class LogUtil {

    /**
     * 生成带统一前缀的日志 TAG
     */
    public static String makeLogTag(String tag) {
        return com.rensavex.common.util.LogUtil.addTagPrefix(tag);
    }
}
