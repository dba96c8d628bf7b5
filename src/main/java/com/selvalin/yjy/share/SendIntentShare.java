/*
 * Subclasses supply the share name, the target package and a display name. login and getUserinfo
 * only post errors, while share builds an ACTION_SEND text intent addressed to that package. Each
 * listener call is posted to the main thread handler and is dropped if no listener is set when it
 * runs.
 */
package com.selvalin.yjy.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.app.ThreadManager;

/**
 * Description: 没有接入 SDK 的第三方应用的分享。不能登录或取用户资料，这两项回调 onError；
 * 分享时若装有该应用，用系统分享（ACTION_SEND）把标题、描述和链接交给它并回调 onComplete，
 * 没装则回调 onError。回调都在主线程。
 */
class SendIntentShare extends Share {

    private final String mName;
    private final String mPackageName;
    private final String mAppName;

    SendIntentShare(Context context, String name, String packageName, String appName) {
        super(context);
        mName = name;
        mPackageName = packageName;
        mAppName = appName;
        // Falls back to the application context when none is given; FLAG_ACTIVITY_NEW_TASK below
        // lets startActivity work from a context that is not an activity.
        if (mContext == null) {
            mContext = BaseApplication.getApplication().getApplicationContext();
        }
    }

    @Override
    public void login() {
        postError(ShareHelper.TYPE_LOGIN, "暂不支持" + mAppName + "登录");
    }

    @Override
    public void getUserinfo() {
        postError(ShareHelper.TYPE_USERINFO, "暂不支持" + mAppName + "登录");
    }

    @Override
    public void share(ShareModel model) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(mPackageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Non-empty title, text and link are joined with newlines; e.g. title A, empty text and
        // link u give A, a newline, then u.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(model.title)) {
            text.append(model.title);
        }
        if (!TextUtils.isEmpty(model.text)) {
            text.append(text.length() > 0 ? "\n" : "").append(model.text);
        }
        if (!TextUtils.isEmpty(model.actionUrl)) {
            text.append(text.length() > 0 ? "\n" : "").append(model.actionUrl);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, model.title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Checks whether any activity in the target package handles the intent before starting it;
        // the catch below still covers a failure at start.
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            postError(ShareHelper.SHARE, "未安装" + mAppName);
            return;
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            postError(ShareHelper.SHARE, "未安装" + mAppName);
            return;
        }
        // onComplete reports only that the target app was opened; whether the user actually sent
        // the post is not known here.
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(mName, ShareHelper.SHARE);
                }
            }
        });
    }

    private void postError(final int type, final String msg) {
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(mName, type, msg);
                }
            }
        });
    }
}
