/*
 * Each subclass instance keeps its own copy-on-write listener list. registerListener skips null
 * and duplicates. notifyPayResult delivers to each listener, running at once when called on the
 * main thread and posting to the main handler otherwise.
 */
package com.selvalin.yjy.share;

import android.os.Looper;

import com.selvalin.yjy.app.ThreadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: 支付入口的基类：保存支付结果监听，并在主线程通知它们。
 * payType：PAY_TYPE_WEIXIN(0) 微信，PAY_TYPE_ALIPAY(1) 支付宝。
 * resultCode 沿用各支付 SDK 的结果码：
 * 微信 0 成功，-1 出错，-2 用户取消；支付宝 9000 成功，8000 处理中，4000 失败，6001 用户取消，6002 网络错误。
 */
public abstract class PayEntry {

    public static final int PAY_TYPE_WEIXIN = 0;
    public static final int PAY_TYPE_ALIPAY = 1;

    public interface OnPayListener {
        void onPayResult(int payType, int resultCode, String msg);
    }

    private final List<OnPayListener> mListeners = new CopyOnWriteArrayList<>();

    public void registerListener(OnPayListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(OnPayListener listener) {
        mListeners.remove(listener);
    }

    /**
     * AliPayEntry uses this to decide whether to deliver a result now or hold it for later.
     */
    protected boolean hasListener() {
        return !mListeners.isEmpty();
    }

    /**
     * 通知所有监听（在主线程）；监听可以在回调里注销自己
     */
    protected void notifyPayResult(final int payType, final int resultCode, final String msg) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                for (OnPayListener listener : mListeners) {
                    listener.onPayResult(payType, resultCode, msg);
                }
            }
        };
        // On the main thread the listeners run before notifyPayResult returns; from another thread
        // they run later, when the post is handled.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            ThreadManager.getMainThreadHandler().post(run);
        }
    }
}
