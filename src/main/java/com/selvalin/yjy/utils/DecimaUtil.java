/*
 * Parses integer text leniently, turning null or any parse failure into 0.
 */
package com.selvalin.yjy.utils;

/**
 * Description: 数字转换。
 */
public class DecimaUtil {

    /**
     * 字符串转 long，null、空或不是整数时返回 0
     */
    public static long String2Long(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed, so " 42 " gives 42, while "4.2", "" or a value
            // beyond the long range throws and yields 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
