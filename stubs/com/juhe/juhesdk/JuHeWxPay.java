// Stand-in for the JuHe aggregated-pay SDK, messaging-app channel: a billing stand-in. The
// messaging app is never present here, so execute() hands the order to nothing: it stays unpaid
// and no result is delivered.
package com.juhe.juhesdk;

import android.content.Context;
import android.util.Log;

public class JuHeWxPay {

    private static final String TAG = "JuHeWxPay";

    private final String mTokenId;

    public JuHeWxPay(Context context, String tokenId, String appId) {
        mTokenId = tokenId;
    }

    public void execute() {
        Log.w(TAG, "pay app not installed, order not paid: " + mTokenId);
    }
}
