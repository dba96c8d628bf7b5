// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the API handle.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Returns false when the request could not be handed to the app. */
    boolean sendReq(BaseReq req);

    /** Reads the messaging app's answer from the intent it started; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
