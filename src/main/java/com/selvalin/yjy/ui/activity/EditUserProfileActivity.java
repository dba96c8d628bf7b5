/*
 * Lets the signed-in user edit their name, head image, sex and birthday. On start the profile is
 * read from the CommonDatabaseHelper cache; when there is none, it is requested through UserEngine
 * instead. Edits pile up in one UpdateUserInfoReq builder, mBuilder. The picker callbacks and the
 * photo upload write into it, and the back key or the title-bar back button sends it. UserCallback
 * handles the replies, and it is registered only between onResume and onPause. After a successful
 * update it merges the edits into the cache, sets RESULT_OK and finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lindu.volley.NetworkError;
import com.lindu.volley.Response;
import com.lindu.volley.VolleyError;
import com.lindu.volley.toolbox.multipart.MultiPartRequest;
import com.lindu.volley.toolbox.multipart.ProgressListener;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.datas.UploadImgInfo;
import com.selvalin.yjy.protocol.RequestManager;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.ActionSheet;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.pickerview.TimePickerView;
import com.selvalin.yjy.ui.widget.pickerview.lib.WheelView;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DateUtil1;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.ImageManager;
import com.selvalin.yjy.utils.UIUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.XPermissionUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我(编辑个人信息)
 */
public class EditUserProfileActivity extends BaseActivity {

    private static final String TAG = "EditUserProfileActivity";

    private static final int PERMISSON_REQ_CAMERA = 201;

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.edit_user_icon)
    ImageView mEditUserIcon;
    @Bind(R.id.textView11)
    TextView mTextView11;
    @Bind(R.id.edit_user_name)
    EditText mEditUserName;

    /**
     * Pending update request: init copies the current sex into it, the pickers set sex and
     * birthday, the upload sets the head image id, and the name is written just before sending;
     * onUpdateUserProfileSuccess reads it back to patch the cache.
     */
    private AppInterfaceProto.UpdateUserInfoReq.Builder mBuilder;

    @Bind(R.id.user_profile_gender_text)
    TextView mUserProfileGenderText;
    @Bind(R.id.user_profile_gender)
    LinearLayout mUserProfileGender;
    @Bind(R.id.user_profile_birth_text)
    TextView mUserProfileBirthText;
    @Bind(R.id.user_profile_birthday)
    LinearLayout mUserProfileBirthday;

    private UserEngine mUserEngine;
    private InputMethodManager mInputmanger;
    /**
     * Holds the most recent upload request created by uploadPhoto.
     */
    private MultiPartRequest mFileUploadRequest;

    /**
     * 图片
     */
    private String mUserPhotoLocalUrl;
    /**
     * Path of the image to upload; each photo path is replaced by the path of its compressed copy
     * before uploadPhoto reads it.
     */
    private String mPhotoPath;

    /**
     * Created in init and registered/unregistered in onResume/onPause, so it must exist before the
     * first onResume.
     */
    private UserCallback mUserCallback;
    private ActionSheet mActionSheet;
    /**
     * Built lazily by updateSex and reused on later taps.
     */
    private ActionSheet mSexActionSheet;

    /**
     * 性别数组
     */
    int[] sexArr = {0, 1, 2};

    @Override
    protected void init() {
        ButterKnife.bind(this);
        initView();
        mUserEngine = new UserEngine();
        mBuilder = AppInterfaceProto.UpdateUserInfoReq.newBuilder();
        // getUserInfo returns null when nothing is cached or the cached bytes fail to parse; then
        // the profile is fetched, and the response handler only stores it, so these views stay
        // blank for now.
        if (getUserInfo() == null) {
            mUserEngine.getUserInfo();
        } else {
            SaasModelPROTO.UserVO userVO = getUserInfo();

            if (!TextUtils.isEmpty(userVO.getName())) {
                mEditUserName.setText(userVO.getName());
                // Puts the cursor after the existing name so typing appends.
                mEditUserName.setSelection(userVO.getName().length());
            } else {
                mEditUserName.setText("");
            }

            String photoUrl = userVO.getHeadImgUrl();
            if (!TextUtils.isEmpty(photoUrl)) {
                GlideUtils.loadRoundCornerImage(mContext, userVO.getHeadImgUrl(), mEditUserIcon);
            }

            // Copying the cached sex means a save without touching the gender row sends the
            // current value instead of the builder default.
            mBuilder.setSex(userVO.getSex());
            if (1 == userVO.getSex()) {
                mUserProfileGenderText.setText("男");
            } else if (2 == userVO.getSex()) {
                mUserProfileGenderText.setText("女");
            } else {
                // Any value other than 1 or 2, such as 0, is shown as not set.
                mUserProfileGenderText.setText("未设置");
            }

            if (TextUtils.isEmpty(userVO.getBirthday())) {
                mUserProfileBirthText.setText("");
            } else {
                mUserProfileBirthText.setText(userVO.getBirthday());
            }
        }
        // Must happen before onResume, which registers this callback.
        mUserCallback = new UserCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so replies are handled only while this screen is in
        // the foreground.
        mUserEngine.register(mUserCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUserEngine.unregister(mUserCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: with an empty name only a toast appears, otherwise an
        // update is sent, and the screen closes only when the update succeeds and onComplete calls
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(mEditUserName.getText().toString().trim())) {
                CustomToast.makeAndShow("姓名不能为空");
            } else {
                String userName = this.mEditUserName.getText().toString().trim();
                // The name is trimmed and set last, so whatever is in the field at save time is
                // sent; "  Amy " becomes "Amy".
                mBuilder.setName(userName);

                // Dismissed by UserCallback on success, error or request failure.
                getProgressDlg().setMessage(R.string.loading_save).show();
                mUserEngine.updateUserProfile(mBuilder);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {

        // Reassigns the same view that binding already set.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // The left back button runs the same validate-and-save path as the back key; the
        // right-side listener does nothing.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "个人信息",
                0, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /**
                         * 保存名字
                         */
                        if (TextUtils.isEmpty(mEditUserName.getText().toString().trim())) {
                            CustomToast.makeAndShow("姓名不能为空");
                        } else {
                            String userName = mEditUserName.getText().toString().trim();
                            mBuilder.setName(userName);

                            getProgressDlg().setMessage(R.string.loading_save).show();
                            mUserEngine.updateUserProfile(mBuilder);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        mInputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_profile;
    }


    /**
     * Four ids are bound to this method, but edit_user_name has no case, so taps on the name field
     * fall through the switch unhandled.
     */
    @OnClick({R.id.edit_user_icon, R.id.edit_user_name, R.id.user_profile_gender, R.id.user_profile_birthday})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.edit_user_icon:
                // Camera permission (request code 10) is checked before the photo sheet opens,
                // because the sheet offers taking a photo.
                XPermissionUtils.requestPermissions(this, 10, new String[]{Manifest.permission.CAMERA},
                        new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Even with the permission granted, isCameraEnable can still
                                // report the camera unusable, and then the user is sent to the
                                // permission-manager dialog.
                                if (DialogUtil.isCameraEnable()){
                                    getActionSheet().show();
                                }else {
                                    DialogUtil.showPermissionManagerDialog(EditUserProfileActivity.this,"相机");
                                }
                            }

                            @Override
                            public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                                // A permanent denial goes straight to the permission-manager
                                // dialog; otherwise an explanation dialog offers to ask again with
                                // the same code 10.
                                if (alwaysDenied) {
                                    DialogUtil.showPermissionManagerDialog(EditUserProfileActivity.this,"相机");
                                } else {
                                    try {
                                        new AlertDialog.Builder(EditUserProfileActivity.this)
                                                .setTitle(R.string.permission_dialog_title)
                                                .setMessage(R.string.permission_dialog_msg)
                                                .setNegativeButton(R.string.btn_cancel, null)
                                                .setPositiveButton(R.string.verify_permission, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        XPermissionUtils.requestPermissionsAgain(EditUserProfileActivity.this, deniedPermissions, 10);
                                                    }
                                                }).show();
                                    } catch (Exception e) {
                                        // If building or showing the explanation dialog throws, it
                                        // falls back to the permission-manager dialog.
                                        DialogUtil.showPermissionManagerDialog(EditUserProfileActivity.this, "相机");
                                    }
                                }
                            }
                        });
                break;
            case R.id.user_profile_gender:
                updateSex().show();
                break;
            case R.id.user_profile_birthday:
                selectBirthDay();
                break;
        }

    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Returns the name field as the only edit view in this list.
        return new int[]{R.id.edit_user_name};
    }

    /**
     * 选择生日
     */
    private TimePickerView pvTime;

    private void selectBirthDay() {
        // The wheel opens on 1990-01-01; Calendar months are zero-based, so 0 is January.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();

        selectedDate.set(1990, 0, 1);

        // The selectable range runs from 1870-01-01 up to the current date held in endDate.
        startDate.set(1870, 0, 1);
        Calendar endDate = Calendar.getInstance();

        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 选中事件回调
                String time = DateUtil1.formatShowTime(date, "yyyy-MM-dd");
                // The date is shown as text such as "1990-01-01" and stored in mBuilder; it is
                // sent only on the next save.
                mUserProfileBirthText.setText(time);
                mBuilder.setBirthday(time);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isCyclic(false)
                .setLabel("", "", "", "", "", "")
                .setTitleText("选择生日")
                .setTitleColor(getResources().getColor(R.color.textC2))
                .setCancelColor(getResources().getColor(R.color.textC2))
                .setSubmitColor(getResources().getColor(R.color.textC2))
                .setTitleSize(12)
                .setDividerType(WheelView.DividerType.FILL)
                .setDividerColor(Color.TRANSPARENT)
                .setTextColorCenter(getResources().getColor(R.color.textC2))
                .build();

        pvTime.show();
    }

    /**
     * 上传文件，头像
     */
    private void uploadPhoto() {
        // Does nothing when the file is missing. Uploading starts right after a photo is picked,
        // apart from the profile save. A successful upload stores the image id in mBuilder, keeps
        // its URL for the cached profile and refreshes the preview, so the new head image takes
        // effect when the user saves.
        File f = new File(mPhotoPath);
        if (f.exists()) {
            getProgressDlg().setMessage(R.string.loading_upload_headimg).show();
            // The upload target comes from Global.getCgiUpload(0); the listener receives the raw
            // response body.
            mFileUploadRequest = new MultiPartRequest(Global.getCgiUpload(0),
                    new Response.Listener<byte[]>() {
                        @Override
                        public void onResponse(byte[] bytes) {
                            ULog.d(TAG, "upload file success: " + bytes);
                            getProgressDlg().dismiss();
                            // The body is decoded with the platform default charset and parsed as
                            // JSON into UploadImgInfo; code 0 means success.
                            String jsonData = new String(bytes);
                            Gson gson = new Gson();
                            UploadImgInfo uploadImgInfo = gson.fromJson(jsonData, UploadImgInfo.class);
                            System.out.println("lin: " + jsonData);
                            if (uploadImgInfo.getCode() == 0) {

                                // The current name is copied into mBuilder together with the new
                                // image id.
                                String userName = mEditUserName.getText().toString().trim();
                                mBuilder.setName(userName);
                                mBuilder.setHeadImg(uploadImgInfo.getImageId());

                                // The URL is kept so onUpdateUserProfileSuccess can write it into
                                // the cached profile after the save.
                                mUserPhotoLocalUrl = uploadImgInfo.getImgUrl();
                                GlideUtils.loadRoundCornerImage(mContext, uploadImgInfo.getImgUrl(), mEditUserIcon);
                            } else {
                                getProgressDlg().dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    getProgressDlg().dismiss();
                    // Only network errors and socket-timeout messages produce a toast; other
                    // errors are only logged.
                    if (volleyError instanceof com.lindu.volley.NetworkError) {
                        CustomToast.makeText(mContext, R.string.error_network_unavaiable,
                                Toast.LENGTH_SHORT).show();
                    } else if (SocketTimeoutException.class.getName().equals(volleyError.getMessage())) {
                        CustomToast.makeText(mContext, R.string.code_http_connect_timeOut_up,
                                Toast.LENGTH_SHORT).show();
                    }
                    ULog.e(TAG, "upload file error: " + mPhotoPath, volleyError);
                }
            });

            mFileUploadRequest.addFile(f.getName(), mPhotoPath);
            mFileUploadRequest.setProgressListener(new ProgressListener() {
                @Override
                public void onProgress(long transferredBytes, long totalSize) {
                    // Multiplying before dividing keeps precision in long arithmetic: 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    int progress = (int) ((transferredBytes * 100) / totalSize);
                    ULog.d(TAG, "upload file progress: " + progress);
                }
            });

            // The request goes on the separate upload queue from RequestManager.
            RequestManager.getUploadRequestQueue().add(mFileUploadRequest);
        }
    }

    /**
     * 性别
     */
    protected ActionSheet updateSex() {
        // Button index 0 maps to sex 1 (male) and index 1 to sex 2 (female), matching init's
        // mapping; cancel leaves mBuilder unchanged.
        if (mSexActionSheet == null) {
            mSexActionSheet = ActionSheet.createMenuSheet(this);
            mSexActionSheet.addButton(R.string.person_info_sex_man);
            mSexActionSheet.addButton(R.string.person_info_sex_woman);
            mSexActionSheet.addCancelButton(R.string.person_info_sex_cancel);
            mSexActionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {

                @Override
                public void OnClick(View view, int which) {
                    if (which == 0) {
                        mBuilder.setSex(1);
                        mUserProfileGenderText.setText("男");
                    } else if (which == 1) {
                        mBuilder.setSex(2);
                        mUserProfileGenderText.setText("女");
                    }
                    // The sheet closes after any button, cancel included.
                    mSexActionSheet.dismiss();
                }
            });
        }
        return mSexActionSheet;
    }

    protected ActionSheet getActionSheet() {
        // Built once and reused: button 0 opens the album and button 1 opens the camera.
        if (mActionSheet == null) {
            mActionSheet = ActionSheet.createMenuSheet(this);
            mActionSheet.addButton(R.string.select_photo_from_album);
            mActionSheet.addButton(R.string.select_photo_from_camera);

            mActionSheet.addCancelButton(R.string.select_photo_cancel);
            mActionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
                @Override
                public void OnClick(View view, int which) {
                    if (which == 0) {
                        // The album path needs read-storage permission and uses request code 11,
                        // both for the first ask and for a retry.
                        XPermissionUtils.requestPermissions(EditUserProfileActivity.this, 11, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                new XPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        if (DialogUtil.isCameraEnable()){
                                            // Picks one image (request 111); the result goes to
                                            // mOnHanlderResultCallback, which compresses and
                                            // uploads it.
                                            GalleryFinal.openGallerySingle(111, mOnHanlderResultCallback);
                                        }else {
                                            DialogUtil.showPermissionManagerDialog(EditUserProfileActivity.this,"读写手机存储");
                                        }

                                    }

                                    @Override
                                    public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                                        if (alwaysDenied) {
                                            DialogUtil.showPermissionManagerDialog(EditUserProfileActivity.this,"读写手机存储");
                                        } else {
                                            try {
                                                new AlertDialog.Builder(EditUserProfileActivity.this)
                                                        .setTitle(R.string.permission_dialog_title)
                                                        .setMessage("我们需要读写手机存储权限才能正常使用该功能")
                                                        .setNegativeButton(R.string.btn_cancel, null)
                                                        .setPositiveButton(R.string.verify_permission, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                XPermissionUtils.requestPermissionsAgain(EditUserProfileActivity.this, deniedPermissions, 11);
                                                            }
                                                        }).show();
                                            } catch (Exception e) {
                                                DialogUtil.showPermissionManagerDialog(EditUserProfileActivity.this, "读写手机存储");
                                            }
                                        }
                                    }
                                });
                    } else if (which == 1) {

                        //设置拍照配置
                        FunctionConfig functionConfig = new FunctionConfig.Builder()
                                .setEnableCamera(true)
                                .setEnableEdit(false)
                                .setEnableCrop(true)
                                .setEnableRotate(false)
                                .setCropSquare(true)
                                .setEnablePreview(false)
                                .setCropHeight(UIUtil.dip2px(mContext, 200f))
                                .setCropWidth(UIUtil.dip2px(mContext, 200f))
                                .setCropReplaceSource(true)
                                .build();
                        // The camera (request 112) produces a square crop of 200dp by 200dp
                        // converted to pixels, and the crop replaces the source file; the result
                        // reaches the same callback as the album.
                        GalleryFinal.openCamera(112, functionConfig, mOnHanlderResultCallback);
                    }
                    // Dismissed after either choice; cancel is handled by the sheet itself.
                    mActionSheet.dismiss();
                }
            });
        }
        return mActionSheet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this activity's fields to its layout views.
        ButterKnife.bind(this);
    }

    /**
     * Receives UserEngine replies; ResponseEngine splits each ResponseItem into onError, with a
     * code and description, or onComplete, with the binary body.
     */
    private class UserCallback extends com.selvalin.yjy.protocol.UserCallback.Stub {
        @Override
        public void onGetUserProfileSuccess(InterfaceProto.ResponseItem rspItem) {
            super.onGetUserProfileSuccess(rspItem);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE error, String desc, ByteString binBody) {
                    CustomToast.makeAndShow(desc);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        // The body is parsed as GetUserInfoRsp and the profile is stored both in
                        // the local cache and in AccountManager; a parse failure is only printed.
                        AppInterfaceProto.GetUserInfoRsp res = AppInterfaceProto.GetUserInfoRsp.parseFrom(binBody);
                        SaasModelPROTO.UserVO userVO = res.getUserVO();
                        saveUserInfo(userVO);
                        AccountManager.getInstance().saveUserProfile(userVO);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rspItem);
        }

        @Override
        public void onUniversalRequestFail(int errorCode) {
            super.onUniversalRequestFail(errorCode);
            // A failed request of any kind dismisses the save dialog and shows the message
            // ResultMessage maps from errorCode.
            getProgressDlg().dismiss();
            ULog.e("onGetUserAddrListFail", errorCode + "");
            String errorTip = ResultMessage.getErrorCodeMessage(mContext, errorCode);
            CustomToast.makeAndShow(errorTip);
        }

        @Override
        public void onUpdateUserProfileSuccess(InterfaceProto.ResponseItem rspItem) {
            super.onUpdateUserProfileSuccess(rspItem);

            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE error, String desc, ByteString binBody) {
                    // On a server error the message is shown, the dialog closes and the screen
                    // stays open for another try.
                    CustomToast.makeAndShow(desc);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    // The edits are merged into the cached profile so fields not edited here
                    // survive; without a cache, a fresh UserVO holds only the edits.
                    SaasModelPROTO.UserVO cached = getUserInfo();
                    SaasModelPROTO.UserVO.Builder builder = cached != null ? cached.toBuilder() : SaasModelPROTO.UserVO.newBuilder();
                    // Name and sex are always overwritten from mBuilder.
                    builder.setName(mBuilder.getName());
                    builder.setSex(mBuilder.getSex());
                    // Birthday and image URL are written only when set, so an empty value never
                    // erases the cached one; if the picker was never used, a cached "1990-01-01"
                    // stays.
                    if (!TextUtils.isEmpty(mBuilder.getBirthday())) {
                        builder.setBirthday(mBuilder.getBirthday());
                    }
                    if (!TextUtils.isEmpty(mUserPhotoLocalUrl)) {
                        builder.setHeadImgUrl(mUserPhotoLocalUrl);
                    }
                    saveUserInfo(builder.build());
                    // The caller gets RESULT_OK only through this path, after the server accepted
                    // the update.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            engine.response(rspItem);
        }
    }

    private void saveUserInfo(SaasModelPROTO.UserVO rsp) {
        CommonDatabaseHelper helper = CommonDatabaseHelper.getInstance();
        // The cache key is the APPGetUserInfo enum constant's name, and the value is the
        // serialized UserVO; getUserInfo reads the same key.
        helper.saveItem(CMDProto.APP_COMMAND.APPGetUserInfo.toString(), rsp.toByteArray());
    }

    private SaasModelPROTO.UserVO getUserInfo() {
        CommonDatabaseHelper helper = CommonDatabaseHelper.getInstance();
        byte[] sp = helper.getItem(CMDProto.APP_COMMAND.APPGetUserInfo.toString());

        // Stays null when no entry exists or the bytes do not parse, and callers treat null as no
        // cached profile.
        SaasModelPROTO.UserVO savedUserInfo = null;
        if (sp != null) {
            try {
                savedUserInfo = SaasModelPROTO.UserVO.parseFrom(sp);
            } catch (InvalidProtocolBufferException e) {
                ULog.d(TAG, "reloadSplash, parse GetSplashRsp ex.", e);
            }
        }
        return savedUserInfo;
    }

    /**
     * galleryfinal 回调
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first photo is used; the original path is replaced by the path of the file
            // compressBiamp returns.
            if (resultList != null) {
                ULog.d(TAG, resultList.toString());
                mPhotoPath = resultList.get(0).getPhotoPath();
                File file = ImageManager.compressBiamp(mPhotoPath, 300);
                mPhotoPath = file.getAbsolutePath();

                // An upload starts only for a non-empty path.
                if (!TextUtils.isEmpty(mPhotoPath)) {
                    uploadPhoto();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The library's error message is shown as a plain toast.
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A message with what 1 carries an image path in obj; it is compressed and
                    // uploaded the same way as a gallery result.
                    mPhotoPath = msg.obj.toString();
                    File file = ImageManager.compressBiamp(mPhotoPath, 300);
                    mPhotoPath = file.getAbsolutePath();
                    if (!TextUtils.isEmpty(mPhotoPath)) {
                        uploadPhoto();
                    }

                    // Unlike the gallery path, this also shows the local compressed file in the
                    // icon at once, before the upload returns.
                    GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mEditUserIcon);
                    break;
            }
        }
    };
}
