// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the API handle.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Returns false when the request could not be handed to the app. */
    boolean sendReq(BaseReq req);
}
