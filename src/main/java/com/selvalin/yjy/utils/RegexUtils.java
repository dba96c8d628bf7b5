/*
 * Tells whether a whole string fits the 11-digit mobile number pattern; null input yields false.
 */
package com.selvalin.yjy.utils;

import java.util.regex.Pattern;

/**
 * Description: 正则校验。
 */
public class RegexUtils {

    /**
     * 手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileExact(String input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }
}
