// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): makes API handles. The messaging app is
// not present unless a test says so (setWXAppInstalled); without it a handle registers fine but
// sends nothing. With it, sendReq hands the request over (lastReq), and answer(errCode) stands in
// for the user coming back from the messaging app: like the app, it starts the asking app's
// <package>.wxapi.WXEntryActivity with the answer, which handleIntent then reads.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    private static volatile boolean sInstalled;
    private static volatile BaseReq sLastReq;
    private static volatile Context sLastContext;

    /** Test hook: puts the messaging app on the device or takes it off (and forgets the last request). */
    public static void setWXAppInstalled(boolean installed) {
        sInstalled = installed;
        sLastReq = null;
        sLastContext = null;
    }

    /** Test hook: the last request the messaging app was handed, or null. */
    public static BaseReq lastReq() {
        return sLastReq;
    }

    /**
     * Test hook: the messaging app answers the last request (errCode as BaseResp.ErrCode) by
     * starting the asking app's WXEntryActivity. False when there is nothing to answer.
     */
    public static boolean answer(int errCode) {
        BaseReq req = sLastReq;
        Context context = sLastContext;
        if (req == null || context == null) {
            return false;
        }
        sLastReq = null;
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ERR_CODE, errCode);
        intent.putExtra(EXTRA_TRANSACTION, req.transaction);
        context.startActivity(intent);
        return true;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return sInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!sInstalled || req == null) {
                    return false;
                }
                sLastContext = context.getApplicationContext();
                sLastReq = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
