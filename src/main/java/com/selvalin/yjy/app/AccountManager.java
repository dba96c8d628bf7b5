/*
 * Singleton that holds the login session id, the Rong tokens and a cached user profile, persisting
 * them through SharePrefUtil and CommonDatabaseHelper. The constructor restores the session id and
 * token from preferences, registers a callback with a UserEngine, and then, on the file thread,
 * reloads the profile cached under the session id and asks the engine for fresh user info. The
 * in-memory profile is a protobuf builder shared between that file thread and callers, and every
 * access to it here locks on the builder itself. Profiles are stored in two places: per session id
 * (saveUserProfile) and under the APPGetUserInfo command name (saveUserInfo, getUserInfo,
 * clearUserInfo).
 */
package com.selvalin.yjy.app;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.utils.FileUtil;
import com.selvalin.yjy.utils.SharePrefUtil;
import com.selvalin.yjy.utils.ULog;

import java.io.File;

public class AccountManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AccountManager sInstance;
    /**
     * An empty string means logged out (see isLogined). It is also the database key under which
     * the user profile is cached.
     */
    private String mSid;
    private String mRongToken;
    /**
     * Set to true by setRongToken, setRongTokenUnlogin and setUserProfile. Reset to false only in
     * the constructor.
     */
    private boolean isUpdate;
    /**
     * Not restored by the constructor, so it stays null in a new process until setRongTokenUnlogin
     * is called.
     */
    private String mRongTokenUnlogin;
    private UserEngine mUserEngine;
    /**
     * Mutable profile shared across threads. Lock on this builder before reading or changing it.
     */
    SaasModelPROTO.UserVO.Builder mUserBuilder;

    /**
     * Evaluates to the string "1006", which isService compares ids against.
     */
    public final static String SERVICE_ID = "" + 1006;

    private static final String KEY_SID = "key-sid";
    private static final String KEY_RONG_TOKEN = "key-rong";
    private static final String KEY_RONG_TOKEN_UNLOGIN = "key-rong-unlogin";

    private static final String KEY_IS_CITY_VALIDE = "is_city_valide";

    private static final String KEY_PHONE = "phone";

    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }

        return sInstance;
    }

    private AccountManager() {
        isUpdate = false;
        // Defaults to empty when nothing is stored, so the user counts as logged out.
        mSid = SharePrefUtil.getString(KEY_SID, "");
        mRongToken = SharePrefUtil.getString(KEY_RONG_TOKEN, "");
        mUserEngine = new UserEngine();
        UserProfileCallback cb = new UserProfileCallback();
        mUserEngine.register(cb);
        mUserBuilder = SaasModelPROTO.UserVO.newBuilder();

        // The database read runs off the calling thread, so the constructor returns first. Until
        // the task finishes, getUserProfile returns an empty UserVO.
        ThreadManager.executeOnFileThread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = CommonDatabaseHelper.getInstance().getItem(mSid);
                if (bytes != null) {
                    try {
                        SaasModelPROTO.UserVO userVO = SaasModelPROTO.UserVO.parseFrom(bytes);
                        // Locked because callers on other threads may read or replace the builder
                        // at the same time.
                        synchronized (mUserBuilder) {
                            mUserBuilder.mergeFrom(userVO);
                        }
                        // Runs only when a cached profile existed and parsed. The fresh result
                        // arrives in UserProfileCallback.
                        mUserEngine.getUserInfo();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Clears the in-memory profile and the session id (so isLogined becomes false), then the
     * stored name, icon and phone, and finally the cached APPGetUserInfo entry.
     */
    public void logout() {
        ULog.d("Account manager 退出登录");
        synchronized (mUserBuilder) {
            mUserBuilder.clear();
        }
        setSid("");
        SharePrefUtil.putString("user_name", "");
        SharePrefUtil.putString("user_icon", "");
        setPhone("");

        clearUserInfo();
    }

    /**
     * Overwrites the APPGetUserInfo entry with the bytes of an empty UserVO instead of deleting
     * it.
     */
    private void clearUserInfo() {
        SaasModelPROTO.UserVO.Builder builder = SaasModelPROTO.UserVO.newBuilder();

        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetUserInfo.toString(), builder.build().toByteArray());
    }

    public String getSid() {
        return mSid;
    }

    /**
     * Updates the in-memory copy and the preferences entry that the constructor reads on the next
     * start.
     */
    public void setSid(String sid) {
        mSid = sid;
        SharePrefUtil.putString(KEY_SID, sid);

        ThreadManager.executeOnFileThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The id must be non-null because equals is called on it.
     */
    public boolean isService(String id) {
        if (id.equals(SERVICE_ID)) {
            return true;
        }
        return false;
    }

    public void setRongToken(String token) {
        isUpdate = true;
        mRongToken = token;
        SharePrefUtil.putString(KEY_RONG_TOKEN, token);
    }

    public void setRongTokenUnlogin(String token) {
        isUpdate = true;
        mRongTokenUnlogin = token;
        // Uses putStringPersist, unlike the other token writes in this class.
        SharePrefUtil.putStringPersist(KEY_RONG_TOKEN_UNLOGIN, token);
    }
    public String getRongTokenUnlogin() {
        return mRongTokenUnlogin;
    }
    public String getRongToken() {
        return mRongToken;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both count as logged out.
     */
    public boolean isLogined() {
        try {
            return !TextUtils.isEmpty(mSid);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取该用户的头像全路径
     */
    public String getFullUserPhotoPath() {
        // Each call yields a new path, because generateUserPhotoName embeds the current elapsed
        // time.
        return FileUtil.getImagePath() + File.separator + generateUserPhotoName();
    }

    /**
     * 获取宠物头像全路径
     */
    public String getFullPetPhotoPath() {
        return FileUtil.getImagePath() + File.separator + generatePetPhotoName();
    }
    /**
     * 获取该用户的头像名
     */
    public String generateUserPhotoName() {
        // The int hashCode is added numerically to the long elapsed time before string
        // concatenation. For example, hashCode 100 and time 5000 give "5100_photo.jpg", not
        // "1005000_photo.jpg".
        return TextUtils.isEmpty(mSid) ? SystemClock.elapsedRealtime() + "_photo.jpg" : mSid.hashCode() + SystemClock.elapsedRealtime() + "_photo.jpg";
    }

    /**
     * 获取宠物头像名
     */
    public String generatePetPhotoName() {
        // Same arithmetic as generateUserPhotoName: hashCode 100 and time 5000 give
        // "5100_pet_photo.jpg".
        return TextUtils.isEmpty(mSid) ? SystemClock.elapsedRealtime() + "_pet_photo.jpg" : mSid.hashCode() + SystemClock.elapsedRealtime() + "_pet_photo.jpg";
    }

    public void setIsValideCity(boolean isValidCity) {
        SharePrefUtil.putBoolean(KEY_IS_CITY_VALIDE, isValidCity);
    }

    public boolean isValideCity() {
        // Returns false if the flag was never stored.
        return SharePrefUtil.getBoolen(KEY_IS_CITY_VALIDE, false);
    }

    /**
     * The phone is kept only in preferences. getPhone returns "" when it was never set or after
     * logout.
     */
    public void setPhone(String phone) {
        SharePrefUtil.putString(KEY_PHONE, phone);
    }

    public String getPhone() {
        return SharePrefUtil.getString(KEY_PHONE, "");
    }

    /**
     * A static nested class, so it holds no reference to the AccountManager. It receives the
     * results of mUserEngine.getUserInfo.
     */
    private static class UserProfileCallback extends UserCallback.Stub {

        @Override
        public void onGetUserProfileFail(int errCode) {
            super.onGetUserProfileFail(errCode);
        }

        @Override
        public void onGetUserProfileSuccess(final InterfaceProto.ResponseItem rsp) {
            super.onGetUserProfileSuccess(rsp);
            // ResponseEngine routes the response to onError or onComplete according to its result.
            ResponseEngine objResponseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err,
                    String desc, ByteString binBody) {
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.GetUserInfoRsp rspData = AppInterfaceProto.GetUserInfoRsp
                                .parseFrom(rsp.getBinBody());
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The listener above is invoked from this call.
            objResponseEngine.response(rsp);
        }
    }

    /**
     * The session id is captured now, so a setSid or logout before the file task runs does not
     * change the key used.
     */
    public void saveUserProfile(final SaasModelPROTO.UserVO userVO) {
        final String sid = mSid;
        ThreadManager.executeOnFileThread(new Runnable() {
            @Override
            public void run() {
                CommonDatabaseHelper.getInstance().saveItem(sid, userVO.toByteArray());
            }
        });
    }

    /**
     * A null profile is ignored. The builder is cleared before merging because mergeFrom alone
     * would keep fields absent from the new profile and append to repeated fields.
     */
    public void setUserProfile(SaasModelPROTO.UserVO userProfile) {
        if (userProfile != null) {
            isUpdate = true;
            synchronized (mUserBuilder) {
                mUserBuilder.clear();
                mUserBuilder.mergeFrom(userProfile);
            }
            saveUserProfile(userProfile);
        }
    }

    /**
     * Builds an immutable snapshot under the lock. Later changes to the builder do not affect the
     * returned object.
     */
    public SaasModelPROTO.UserVO getUserProfile() {
        synchronized (mUserBuilder) {
            return mUserBuilder.build();
        }
    }

    /**
     * Returns null both when no settings are cached and when the cached bytes fail to parse.
     */
    public AppInterfaceProto.GetSettingRsp loadSettings() {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        byte[] settingList = db.getItem(CMDProto.APP_COMMAND.APPGetSettings.toString());
        if (settingList == null) {
            return null;
        }
        AppInterfaceProto.GetSettingRsp rsp = null;
        try {
            rsp = AppInterfaceProto.GetSettingRsp.parseFrom(settingList);
        } catch (InvalidProtocolBufferException e) {
            ULog.d("GifHeaderParser","reloadSplash, parse GetSplashRsp ex.", e);
        }

        return rsp;
    }

    /**
     * The response must be non-null. This key is independent of the per-session entry written by
     * saveUserProfile.
     */
    public void saveUserInfo(SaasModelPROTO.UserVO response) {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetUserInfo.toString(), response.toByteArray());
    }

    /**
     * Returns null when nothing is cached or the bytes fail to parse.
     */
    public SaasModelPROTO.UserVO getUserInfo() {
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        byte[] bytes = db.getItem(CMDProto.APP_COMMAND.APPGetUserInfo.toString());
        if (bytes == null) {
            return null;
        }
        SaasModelPROTO.UserVO userVO = null;
        try {
            userVO = SaasModelPROTO.UserVO.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            ULog.d("GifHeaderParser","reloadSplash, parse GetSplashRsp ex.", e);
        }

        return userVO;
    }
}
