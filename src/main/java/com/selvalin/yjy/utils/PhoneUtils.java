/*
 * Opens the system dialer prefilled with the trimmed number through an ACTION_DIAL intent started
 * from the application context. ACTION_DIAL needs no call permission, and a toast is shown when no
 * app can handle it.
 */
package com.selvalin.yjy.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selvalin.yjy.app.BaseApplication;

/**
 * Description: 电话。
 */
public class PhoneUtils {

    /**
     * 打开拨号界面并填入号码（不直接拨出），号码为空时不做任何事
     */
    public static void dial(String phoneNumber) {
        Context context = BaseApplication.getContext();
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        // Starting an activity from a context that is not an Activity requires the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.makeAndShow("无法打开拨号界面");
        }
    }
}
