/*
 * Binds SendIntentShare to the weibo package; NAME is the channel name passed to listener
 * callbacks.
 */
package com.selvalin.yjy.share;

import android.content.Context;

/**
 * Description: 微博分享。应用没有接入它的 SDK，见 SendIntentShare。
 */
public class SinaWeiboShare extends SendIntentShare {

    public static final String NAME = "weibo";

    public SinaWeiboShare(Context context) {
        super(context, NAME, "com.sina.weibo", "新浪微博");
    }
}
