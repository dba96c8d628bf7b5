// Stand-in for the JuHe aggregated-pay SDK, wallet-app channel: a billing stand-in. Shown, it
// answers "cancelled" (resultStatus 6001) through ret(); only a test's own call to
// answerNextPaidForTest() makes the next shown dialog answer "paid" (resultStatus 9000).
package com.juhe.juhesdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class JuHeAliPay extends Dialog {

    private static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static final String RESULT_PAID = "resultStatus={9000};memo={支付成功};result={}";

    private static boolean sNextPaidForTest;

    public JuHeAliPay(Context context, String tokenId, int themeResId) {
        super(context, themeResId);
    }

    /** Test hook: the next dialog shown answers paid, once. */
    public static synchronized void answerNextPaidForTest() {
        sNextPaidForTest = true;
    }

    private static synchronized boolean takePaidForTest() {
        boolean paid = sNextPaidForTest;
        sNextPaidForTest = false;
        return paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        text.setText("正在支付…");
        setContentView(text);
    }

    /** Shows the dialog; its answer follows on the main thread, then it closes. */
    @Override
    public void show() {
        super.show();
        final String result = takePaidForTest() ? RESULT_PAID : RESULT_CANCELLED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                ret(result);
            }
        });
    }

    /** The pay result, for the caller to override. */
    protected void ret(String result) {
    }
}
