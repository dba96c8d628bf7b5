/*
 * Gates clicks through static fields shared by every caller, so a click on one view can suppress a
 * click on another within the interval. Rejected clicks do not move the reference time.
 */
package com.selvalin.yjy.utils;

import android.os.SystemClock;

/**
 * Description: 防止快速重复点击：距上一次被放行的点击不到 500ms 的点击算作重复点击。
 */
public class ClickUtil {
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long sLastClickTime;
    private static boolean sClicked = false;

    /**
     * 是重复点击时返回 true；否则记下这次点击并返回 false
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - sLastClickTime;
        // Trace: after a click allowed at 1000ms, a click at 1300 (delta 300) is rejected and the
        // time is not updated, and one at 1600 (delta 600) is allowed. sClicked lets the first
        // click pass whatever the clock reads.
        if (sClicked && delta > 0 && delta < MIN_CLICK_INTERVAL) {
            return true;
        }
        sClicked = true;
        sLastClickTime = now;
        return false;
    }

    public static boolean isNotFastDoubleClick() {
        return !isFastDoubleClick();
    }
}
