/*
 * Binds SendIntentShare to the QQ package; NAME is the channel name passed to listener callbacks.
 */
package com.selvalin.yjy.share;

import android.content.Context;

/**
 * Description: QQ分享。应用没有接入它的 SDK，见 SendIntentShare。
 */
public class TencentQQShare extends SendIntentShare {

    public static final String NAME = "qq";

    public TencentQQShare(Context context) {
        super(context, NAME, "com.tencent.mobileqq", "QQ");
    }
}
