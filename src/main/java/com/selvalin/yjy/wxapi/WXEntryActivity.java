/*
 * Receives the intent WeChat sends back to the app. onCreate builds the WeChat API object with the
 * share app id and passes the intent to handleIntent, which calls onReq or onResp on this handler.
 * onResp maps the response code to one of three methods on the share listener kept statically in
 * ShareHelper.
 */
package com.selvalin.yjy.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.selvalin.yjy.share.IShareListener;
import com.selvalin.yjy.share.ShareHelper;
import com.selvalin.yjy.share.WeixinShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Description: 微信回到应用的入口（微信按 包名.wxapi.WXEntryActivity 启动它）。把分享结果交给
 * ShareHelper.listener（WeixinShare 在发请求前设好）：成功 onComplete，用户取消 onCancel，其他 onError，
 * 类型都是 ShareHelper.SHARE。处理完即关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeixinShare.WEIXIN_APP_ID, false);
        api.handleIntent(getIntent(), this);
        // finish() follows handleIntent at once, so the activity never stays on screen.
        finish();
    }

    /**
     * Requests that WeChat sends into the app are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        IShareListener listener = ShareHelper.listener;
        // Without a listener the response is dropped.
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onComplete(WeixinShare.NAME, ShareHelper.SHARE);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(WeixinShare.NAME, ShareHelper.SHARE);
        } else {
            // Any code other than success or user cancel, such as denied authorization, reaches
            // onError with WeChat's own error string.
            listener.onError(WeixinShare.NAME, ShareHelper.SHARE, resp.errStr);
        }
    }
}
