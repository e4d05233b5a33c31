/*
 * Groups small string helpers: null-safe collection emptiness, longest regex match, scan-code
 * validation, status labels and hex conversion of byte arrays.
 */
package com.nornetia.elohas.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Labels indexed by status code 0 to 3; getExpressStatus maps any other code to an empty
     * string.
     */
    private static final String[] EXPRESS_STATUS = {"待取件", "已取件", "已退回", "已过期"};

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * text 中匹配 regex 的最长子串，没有时为空串
     */
    public static String findLongestMatch(String regex, String text) {
        String longest = "";
        // An empty regex or null text returns the empty string without compiling a pattern.
        if (TextUtils.isEmpty(regex) || text == null) {
            return longest;
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            // Strict greater-than keeps the first of several equally long matches; regex \d+ on
            // "a12b345c67" yields "345".
            if (matcher.group().length() > longest.length()) {
                longest = matcher.group();
            }
        }
        return longest;
    }

    /**
     * 扫码结果是快递单号（8-30 位字母数字）时返回单号，否则为空串
     */
    public static String getExpressCode(String text) {
        // The text is trimmed before matching, so surrounding spaces are accepted and dropped: "
        // AB12345678 " returns "AB12345678".
        if (text != null && text.trim().matches("[A-Za-z0-9]{8,30}")) {
            return text.trim();
        }
        return "";
    }

    public static String getExpressStatus(int status) {
        return status >= 0 && status < EXPRESS_STATUS.length ? EXPRESS_STATUS[status] : "";
    }

    /**
     * 字节转十六进制串，与 stringToBytes 互逆
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff makes a negative byte print as two digits, so -1 becomes "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] stringToBytes(String hex) {
        // Each output byte consumes two hex digits, so an odd-length string's last digit is never
        // read.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
