/*
 * Runs WeChat login, user-profile lookup and web-page sharing for the app, and turns the WeChat
 * SDK's callbacks into events on the shared mListener. login and share first point the static
 * ShareHelper.listener at this object, so the SDK result comes back through onComplete, onCancel
 * or onError. A finished login makes onComplete swap the returned code for an access token and
 * openid over HTTP, and stores both. getUserinfo then uses those two values to fetch the avatar
 * URL, nickname and sex. Every HTTP call builds its own Volley queue and stops it once its
 * response has been handled.
 */
package com.selvalin.yjy.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lindu.volley.Request;
import com.lindu.volley.RequestQueue;
import com.lindu.volley.Response;
import com.lindu.volley.VolleyError;
import com.lindu.volley.toolbox.JsonObjectRequest;
import com.lindu.volley.toolbox.Volley;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinShare extends Share implements IShareListener {

    public static final String NAME = "weixin";

    public static final String NAME_TIMELINE = "weixin_timeline";

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

    public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    /**
     * One auth request object is reused for every login. login sets its scope and state again
     * before each send.
     */
    private SendAuth.Req mReq;

    private static final String TAG = "WeixinShare";

    private IWXAPI mApi;

    /**
     * If the superclass leaves mContext null, the application context is used instead, so the SDK
     * always gets a context. The API is built and registered here, so a normal login or share
     * never builds it lazily.
     */
    public WeixinShare(Context context) {
        super(context);
        if (mContext == null) {
            mContext = BaseApplication.getApplication().getApplicationContext();
        }
        mReq = new SendAuth.Req();
        // The true flag asks the SDK to check the signature.
        mApi = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID, true);
        mApi.registerApp(WEIXIN_APP_ID);
        Log.d(TAG, "oncreate...");
    }

    /**
     * Sends a WeChat auth request. No result comes back here: the SDK later reports it through
     * ShareHelper.listener. A missing WeChat app, a null context or any thrown exception is
     * reported to mListener as a TYPE_LOGIN error.
     */
    @Override
    public void login() {
        try {
            if (mReq == null) {
                mReq = new SendAuth.Req();
            }
            if (mApi == null) {
                if (mContext == null) {
                    if (mListener != null) {
                        mListener.onError(NAME, ShareHelper.TYPE_LOGIN, "context为null");
                    }
                    return;
                }
                mApi = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID, false);
            }
            if (!mApi.isWXAppInstalled()) {
                if (mListener != null) {
                    mListener.onError(NAME, ShareHelper.TYPE_LOGIN, mContext.getString(R.string.no_weixin));
                }
            } else {
                // This must be set before sendReq, or the SDK's result would never reach
                // onComplete and the code-for-token exchange would not run.
                ShareHelper.listener = this;
                mReq.scope = "snsapi_userinfo";
                mReq.state = "wechat_sdk_demo_test";
                mApi.sendReq(mReq);
            }
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onError(NAME, ShareHelper.TYPE_LOGIN, mContext.getString(R.string.no_weixin));
            }
        }
    }

    @Override
    public void getUserinfo() {
        // Needs getToken() and getOpenID() filled by a finished login (onComplete type 1). On
        // success, image, name and sex are set, then type 2 is reported. A missing field is
        // reported as error type 2.
        final RequestQueue queue = Volley.newRequestQueue(mContext);

        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + getToken() + "&openid="
            + getOpenID();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
            new com.lindu.volley.Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject jsonobject = (JSONObject) response;
                        String headimgurl = jsonobject.getString("headimgurl");
                        String nickname = jsonobject.getString("nickname");
                        String sex = jsonobject.getString("sex");
                        setImgUrl(headimgurl);
                        setName(nickname);
                        setSex(sex);
                        if (mListener != null) {
                            mListener.onComplete(NAME, ShareHelper.TYPE_USERINFO);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mListener != null) {
                            mListener.onError(NAME, ShareHelper.TYPE_USERINFO, e.getMessage());
                        }
                    }
                    // The queue is stopped only after the result or error has been sent to
                    // mListener, so a new queue is needed for each call.
                    queue.stop();

                }
            }, new com.lindu.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    if (mListener != null) {
                        mListener.onError(NAME, ShareHelper.TYPE_USERINFO, error.getMessage());
                    }
                }
            });
        queue.add(request);
        queue.start();
    }

    /**
     * Shares the model as a web-page card with title, description and thumbnail. isTimeline picks
     * the timeline scene, otherwise a chat session. The outcome comes back later through
     * onComplete, onCancel or onError with type SHARE.
     */
    @Override
    public void share(ShareModel model) {
        if (mApi == null) {
            if (mContext == null) {
                if (mListener != null) {
                    mListener.onError(NAME, 1, "context为null");
                }
                return;
            }
            mApi = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID, false);
        }
        ShareHelper.listener = this;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = model.actionUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = model.title;
        msg.description = model.text;
        // If the download gives no bitmap, the thumbnail falls back to the model's drawable
        // resource.
        Bitmap thumb = BitmapUtil.downloadBitmap(model.imageUrl, 100);
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(mContext.getResources(), model.imageResId);
        }
        // The bitmap is recycled after encoding, so it must not be used again once this line has
        // run.
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (model.isTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        mApi.sendReq(req);
    }

    /**
     * Makes the request's transaction id: the type followed by the current millisecond count, for
     * example "webpage" at 123456 ms gives "webpage123456". A null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System
            .currentTimeMillis();
    }

    /**
     * Encodes the bitmap as PNG, where the quality value of 100 has no effect. Recycling is
     * optional and happens before the bytes are copied out, which is fine because they are already
     * in the stream. A null bitmap throws.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For TYPE_LOGIN, value is the authorization code. It is exchanged for access_token and
     * openid, which getUserinfo needs later. For SHARE the completion is passed on as it is, and
     * every other type is dropped.
     */
    @Override
    public void onComplete(String value, int type) {
        // The static listener is cleared only while it still points at this instance, so a
        // listener set since then by another instance stays in place.
        if (ShareHelper.listener == this) {
            ShareHelper.listener = null;
        }
        if (type == ShareHelper.TYPE_LOGIN) {
            final RequestQueue queue = Volley.newRequestQueue(mContext);
            String url =
                "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WEIXIN_APP_ID
                    + "&secret=" + WEIXIN_APP_SECRET + "&code=" + value
                    + "&grant_type=authorization_code";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new com.lindu.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject jsonobject = (JSONObject) response;
                            // getString throws if either key is absent, for example when the
                            // server sends an error object, so that case is reported as a
                            // TYPE_LOGIN error and nothing is stored.
                            String accessToken = jsonobject.getString("access_token");
                            String openid = jsonobject.getString("openid");
                            setToken(accessToken);
                            setOpenID(openid);
                            if (mListener != null) {
                                mListener.onComplete(NAME, ShareHelper.TYPE_LOGIN);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mListener != null) {
                                mListener.onError(NAME, ShareHelper.TYPE_LOGIN, e.getMessage());
                            }
                        }
                        queue.stop();

                    }
                }, new com.lindu.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    if (mListener != null) {
                        mListener.onError(NAME, ShareHelper.TYPE_LOGIN, error.getMessage());
                    }
                }
            });
            queue.add(request);
            queue.start();
        } else if (type == ShareHelper.SHARE && mListener != null) {
            mListener.onComplete(NAME, ShareHelper.SHARE);
        }

    }

    /**
     * Passes cancellations of login or share on to mListener. Any other type is ignored.
     */
    @Override
    public void onCancel(String value, int type) {
        if (ShareHelper.listener == this) {
            ShareHelper.listener = null;
        }
        if (mListener != null) {

            if (type == ShareHelper.TYPE_LOGIN) {
                mListener.onCancel(NAME, ShareHelper.TYPE_LOGIN);
            } else if (type == ShareHelper.SHARE) {
                mListener.onCancel(NAME, ShareHelper.SHARE);
            }
        }

    }

    /**
     * Passes SDK errors for login or share on to mListener with the error text unchanged. Any
     * other type is ignored.
     */
    @Override
    public void onError(String value, int type, String error) {
        if (ShareHelper.listener == this) {
            ShareHelper.listener = null;
        }
        if (mListener != null) {
            if (type == ShareHelper.TYPE_LOGIN) {
                mListener.onError(NAME, ShareHelper.TYPE_LOGIN, error);
            } else if (type == ShareHelper.SHARE) {
                mListener.onError(NAME, ShareHelper.SHARE, error);
            }
        }

    }
}
