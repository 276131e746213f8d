/*
 * Regex checks where the whole input must match, with a null input giving false instead of
 * reaching Pattern.
 */
package com.rensavex.common.util;

import java.util.regex.Pattern;

/**
 * 正则工具类
 */
public class RegexUtil {

    /**
     * input 是否整体匹配 regex, input 为 null 时返回 false
     */
    public static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /**
     * 是否包含英文字母
     */
    public static boolean containsLetter(String input) {
        // The (?s) flag lets the dot cross line breaks, so a letter on any line of multi-line
        // input still matches.
        return matches("(?s).*[a-zA-Z].*", input);
    }
}
