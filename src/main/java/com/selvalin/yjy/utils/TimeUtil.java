/*
 * Formats the current time as text in the default time zone, with or without milliseconds.
 */
package com.selvalin.yjy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description: 当前时间的文字形式（日志前缀用）。
 */
public class TimeUtil {

    /**
     * 如 2018-05-01 08:30:15
     */
    public static String getNowTime() {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 带毫秒，如 2018-05-01 08:30:15.123
     */
    public static String getNowTimeMills() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }
}
