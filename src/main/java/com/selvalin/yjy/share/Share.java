/*
 * Base state for each login or share channel: a context, one result listener replaced by
 * setListener, and token, openID and profile fields set through setters. Subclasses implement
 * login, getUserinfo and share, and report results through mListener.
 */
package com.selvalin.yjy.share;

import android.content.Context;

/**
 * Description: 第三方登录和分享的基类（由 ShareFactory 按类型创建）。结果通过 mListener（IShareListener）
 * 返回，type 为 ShareHelper 的 TYPE_LOGIN(1)、TYPE_USERINFO(2)、SHARE(3)。
 * 登录完成后 token、openID 和用户资料存在这里。mContext 可能为 null。
 */
public abstract class Share {

    /**
     * Protected and not final, so a subclass may replace it, as SendIntentShare does when it is
     * given null.
     */
    protected Context mContext;
    /**
     * May be null; SendIntentShare checks it before each callback it delivers.
     */
    protected IShareListener mListener;

    private String mToken;
    private String mOpenID;
    private String mName;
    private String mSex;
    private String mImgUrl;

    public Share(Context context) {
        mContext = context;
    }

    public void setListener(IShareListener listener) {
        mListener = listener;
    }

    /**
     * 第三方登录
     */
    public abstract void login();

    /**
     * 获取登录用户的资料（需要已登录）
     */
    public abstract void getUserinfo();

    public abstract void share(ShareModel model);

    public void setToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public void setOpenID(String openID) {
        mOpenID = openID;
    }

    public String getOpenID() {
        return mOpenID;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }
}
