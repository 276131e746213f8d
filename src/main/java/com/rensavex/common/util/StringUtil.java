/*
 * String helpers for masking, coloring or resizing the first occurrence of a substring, random
 * codes drawn from one shared SecureRandom, and copying to the clipboard.
 */
package com.rensavex.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.security.SecureRandom;

/**
 * 字符串工具类
 */
public class StringUtil {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    /**
     * 字符串为 null 或长度为 0 时返回 true
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * 保留首尾字符, 中间用 * 遮盖, 比如手机号 1381****5678
     *
     * @param s      原字符串
     * @param head   保留的开头字符数
     * @param tail   保留的结尾字符数
     * @return 遮盖后的字符串, 长度不足时原样返回
     */
    public static String mask(String s, int head, int tail) {
        // A string no longer than head plus tail comes back unchanged; negative counts make
        // substring throw. Example: "13812345678" with head 3 and tail 4 has length 11, which is
        // more than 7, so the result is "138", then four asterisks for positions 3 to 6, then
        // "5678", giving "138****5678".
        if (s == null || s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    public static String maskMiddle(String s, int head, int tail) {
        return mask(s, head, tail);
    }

    public static String maskString(String s, int head, int tail) {
        return mask(s, head, tail);
    }

    /**
     * 将 text 中第一次出现的 part 显示为指定颜色
     */
    public static Spannable highlight(String text, String part, int color) {
        Spannable spannable = new SpannableString(text);
        // Only the first occurrence is styled; if part is absent, the text comes back with no
        // span, and an empty part gives index 0 and a zero-length span.
        int start = text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 将 text 中第一次出现的 part 设置为指定字号(dp)
     */
    public static Spannable buildSizedSpannable(Context ctx, String text, String part, int size) {
        Spannable spannable = new SpannableString(text);
        int start = text.indexOf(part);
        if (start >= 0) {
            // The true flag makes AbsoluteSizeSpan read the size as dp, so the value from
            // DensityUtil.scaleSize is taken in dp units.
            spannable.setSpan(new AbsoluteSizeSpan((int) DensityUtil.scaleSize(ctx, size), true),
                    start, start + part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 随机小写字母
     */
    public static String randomLetter() {
        // Each call picks one of the 26 lowercase letters with equal chance.
        return String.valueOf(LETTERS.charAt(random.nextInt(LETTERS.length())));
    }

    /**
     * 指定位数的随机数字串
     */
    public static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each digit is drawn from 0 to 9 on its own, so leading zeros occur, e.g. a count of
            // 4 may give "0472"; a count of 0 or less gives an empty string.
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(Context ctx, String label, String text) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, the call does nothing.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * 保存文本到剪贴板(与 copyToClipboard 相同)
     */
    public static void saveString(Context ctx, String label, String text) {
        copyToClipboard(ctx, label, text);
    }
}
