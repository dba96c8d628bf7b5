// Stand-in for the MTA statistics SDK (com.tencent.stat): there is no statistics service, so
// nothing is ever sent. Starting checks the app key as the SDK would.
package com.tencent.stat;

import android.content.Context;
import android.text.TextUtils;

public class StatService {

    public static boolean startStatService(Context context, String appKey, String sdkVersion)
            throws MtaSDkException {
        if (!StatConfig.isEnableStatService()) {
            return false;
        }
        if (TextUtils.isEmpty(appKey)) {
            throw new MtaSDkException("appkey is empty");
        }
        return true;
    }

    /** Dropped: there is no service to report to. */
    public static void reportAppMonitorStat(Context context, StatAppMonitor monitor) {
    }
}
