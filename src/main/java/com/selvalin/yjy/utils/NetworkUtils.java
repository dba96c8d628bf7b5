/*
 * Reports whether the device has an active, connected network, read through the application
 * context's ConnectivityManager. It answers false when either the context or the service is
 * missing.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvalin.yjy.app.BaseApplication;

/**
 * Description: 网络状态。
 */
public class NetworkUtils {

    /**
     * 当前有可用的已连接网络时返回 true
     */
    public static boolean isConnected() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // A null NetworkInfo means there is no active network at all.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
