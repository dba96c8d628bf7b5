// Stand-in for the Walle channel reader: the channel comes from the app's own manifest
// (application meta-data "CHANNEL"); null when there is none.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class WalleChannelReader {

    private static final String KEY_CHANNEL = "CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(KEY_CHANNEL) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(KEY_CHANNEL));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
