/*
 * Singleton that opens a JuHeAliPay dialog on an activity and turns the returned result string
 * into a code and a message in onResult. If any listener is registered, the result goes to the
 * PayEntry listeners. Otherwise only the latest code and message are held in mPendingCode and
 * mPendingMsg until getAliPayResult finds a listener. The last prepay id used is remembered, so
 * pay() without arguments reuses it.
 */
package com.selvalin.yjy.share;

import android.app.Activity;

import com.juhe.juhesdk.JuHeAliPay;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: 支付宝支付，经聚合支付（JuHeAliPay）完成。结果串中的 resultStatus 作为结果码，
 * 以 payType 1 通知监听：9000 成功，8000 处理中，4000 失败，6001 用户取消，6002 网络错误。
 * 结果到达时没有监听的，保存起来，由页面回到前台时调用的 getAliPayResult 补发。
 */
public class AliPayEntry extends PayEntry {

    public static final int RESULT_SUCCESS = 9000;
    public static final int RESULT_FAIL = 4000;

    /**
     * The status digits may appear with or without braces; e.g. resultStatus={6001} and
     * resultStatus=6001 both give 6001. The memo must be braced, and it stops at the first closing
     * brace.
     */
    private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{?(\\d+)\\}?");
    private static final Pattern MEMO = Pattern.compile("memo=\\{([^}]*)\\}");

    private static AliPayEntry sInstance;

    private String mPrePayId;
    private Integer mPendingCode;
    private String mPendingMsg;

    public static synchronized AliPayEntry getInstance() {
        if (sInstance == null) {
            sInstance = new AliPayEntry();
        }
        return sInstance;
    }

    private AliPayEntry() {
    }

    /**
     * 预支付单号（聚合支付 token）
     */
    public void setModel(String prePayId) {
        mPrePayId = prePayId;
    }

    /**
     * 用 setModel 设置的单号在当前页面上支付；没有单号或没有打开的页面时以失败（4000）通知
     */
    public void pay() {
        Activity activity = topActivity();
        if (mPrePayId == null || activity == null) {
            notifyPayResult(PAY_TYPE_ALIPAY, RESULT_FAIL, "无法发起支付");
            return;
        }
        pay(mPrePayId, activity);
    }

    public void pay(String prePayId, Activity activity) {
        mPrePayId = prePayId;
        new JuHeAliPay(activity, prePayId, R.style.Dialog_Fullscreen) {
            @Override
            protected void ret(String result) {
                onResult(result);
            }
        }.show();
    }

    /**
     * 补发此前没有监听接收的支付结果（页面 onResume 时调用）
     */
    public void getAliPayResult() {
        if (mPendingCode != null && hasListener()) {
            // The pending values are cleared before notifying, so a listener that calls this
            // method again does not receive the same result twice.
            int code = mPendingCode;
            String msg = mPendingMsg;
            mPendingCode = null;
            mPendingMsg = null;
            notifyPayResult(PAY_TYPE_ALIPAY, code, msg);
        }
    }

    private void onResult(String result) {
        // Defaults: a null string, or one without resultStatus, gives 4000, and without a memo the
        // whole raw string becomes the message. E.g. resultStatus={9000};memo={} gives code 9000
        // and an empty message.
        int code = RESULT_FAIL;
        String msg = result;
        if (result != null) {
            Matcher m = RESULT_STATUS.matcher(result);
            if (m.find()) {
                code = Integer.parseInt(m.group(1));
            }
            Matcher memo = MEMO.matcher(result);
            if (memo.find()) {
                msg = memo.group(1);
            }
        }
        if (hasListener()) {
            notifyPayResult(PAY_TYPE_ALIPAY, code, msg);
        } else {
            // A later result that no listener hears overwrites an earlier held one.
            mPendingCode = code;
            mPendingMsg = msg;
        }
    }

    /**
     * 最近打开、还没关闭的页面
     */
    private static Activity topActivity() {
        BaseApplication app = BaseApplication.getApplication();
        if (app == null) {
            return null;
        }
        List<WeakReference<BaseActivity>> activities = app.mActivitys;
        // Returns the first entry in mActivitys whose activity is still alive and not finishing,
        // skipping null and cleared references.
        for (WeakReference<BaseActivity> ref : activities) {
            BaseActivity activity = ref == null ? null : ref.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
