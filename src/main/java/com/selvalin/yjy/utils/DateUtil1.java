/*
 * Formats a date with a new SimpleDateFormat on each call, so no formatter is shared between
 * threads; a null date gives an empty string.
 */
package com.selvalin.yjy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description: 日期格式化。
 */
public class DateUtil1 {

    /**
     * 按 pattern 格式化，如 formatShowTime(date, "yyyy-MM-dd") 得到 2018-05-01
     */
    public static String formatShowTime(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Locale.CHINA fixes locale-dependent names; an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
