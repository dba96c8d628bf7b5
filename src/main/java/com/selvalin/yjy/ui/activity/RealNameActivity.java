/*
 * Runs the real-name verification screen: the user picks or shoots an ID-card photo, which is
 * compressed, shown, uploaded, and then sent by its image id to the server for recognition, whose
 * returned name and number fill the two inputs. Tapping the text button checks the name and number
 * and sends them in a profile update; on success it posts an event, opens the bank-card screen and
 * closes. UserEngine replies come back through the inner Callback registered in init, which also
 * closes the progress dialogs each step opened.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lindu.volley.toolbox.multipart.MultiPartRequest;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.datas.UploadImgInfo;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UploadManager;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.ActionSheet;
import com.selvalin.yjy.ui.widget.ClearEditText;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.customcamera.CameraUtil;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.IDCardService;
import com.selvalin.yjy.utils.ImageManager;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;
import com.selvalin.yjy.utils.Utils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RealNameActivity extends BaseActivity {
    private static final String TAG = "RealNameActivity";

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.iv_idcard)
    ImageView mIvIdcard;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.edt_name)
    ClearEditText mEdtName;
    @Bind(R.id.tv_num)
    TextView mTvNum;
    @Bind(R.id.edt_idcard)
    ClearEditText mEdtIdcard;
    @Bind(R.id.tv_textbtn)
    TextView mTvTextbtn;

    @Bind(R.id.tv_idcard_text)
    TextView mTvIdcardText;
    private ActionSheet mActionSheet;
    private String mPhotoPath;
    private MultiPartRequest mFileUploadRequest;
    /**
     * Kept for the activity's lifetime; each submit sets idcard and realName on it again, so a
     * retry overwrites the earlier values instead of starting a new builder.
     */
    AppInterfaceProto.UpdateUserInfoReq.Builder mBuilder = AppInterfaceProto.UpdateUserInfoReq.newBuilder();
    private Callback mCallback;
    private UserEngine mEngine;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activity_real_name;
    }

    @Override
    protected void init() {
        super.init();
        // Binding happens here, after super.init, so the @Bind fields are set before initView uses
        // mTitleBar.
        ButterKnife.bind(this);
        mCallback = new Callback();
        mEngine = new UserEngine();
        // Replies to getIDCardNum and updateUserProfile reach this screen through this registered
        // Callback, so it is set up before any click can start a request.
        mEngine.register(mCallback);
        initView();
    }



    private void initView() {
        // The back-arrow slot gets the listener that closes the screen; the other slots get 0,
        // empty text and a null listener.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "实名认证", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
    }

    @OnClick({R.id.iv_idcard, R.id.tv_textbtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_idcard://上传身份证照片
                UmengUtils.onEvent(RealNameActivity.this, "add_applicant_upload_your_id_card_and_click");
                getActionSheet().show();
                break;
            case R.id.tv_textbtn://下一步
                // Both inputs are trimmed, so a name of only spaces counts as empty.
                String name = mEdtName.getText().toString().trim();
                String idcard = mEdtIdcard.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    CustomToast.makeAndShow("请输入真实姓名");
                    return;
                }
                // The name is checked first and returns early; the ID number then goes through
                // IDCardService, and only when both pass is the request sent, with the progress
                // dialog shown until Callback dismisses it.
                boolean isVali = IDCardService.isIDCardValidate(idcard);
                if (!isVali) {
                    CustomToast.makeAndShow("请输入正确的身份证号");
                } else {
                    mBuilder.setIdcard(idcard);
                    mBuilder.setRealName(name);
                    getProgressDlg().show();
                    mEngine.updateUserProfile(mBuilder);
                }
                break;
        }
    }

    /**
     * 获得actionSheet
     */
    protected ActionSheet getActionSheet() {
        // The sheet is built once on first use and reused; index 0 is the album button and 1 the
        // camera button, in the order of the addButton calls, and any other index only dismisses
        // the sheet.
        if (mActionSheet == null) {
            mActionSheet = ActionSheet.createMenuSheet(this);
            mActionSheet.addButton(R.string.select_photo_from_album);
            mActionSheet.addButton(R.string.select_photo_from_camera);
            mActionSheet.addCancelButton(R.string.select_photo_cancel);
            mActionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
                @Override
                public void OnClick(View clickedView, int which) {
                    if (which == 0) {//从相册选择
                        checkGalleryPomission();
                    } else if (which == 1) {//拍照
                        checkCameraPomission();
                    }
                    mActionSheet.dismiss();
                }
            });
        }
        return mActionSheet;
    }


    @Override
    protected void onGalleryPermissionSuccess() {
        selectPhoto();
    }

    @Override
    protected void onCameraPermissionSuccess() {
        takePhoto();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Request code 100 is the one onActivityResult matches to read the photo path back.
        CameraUtil.getInstance().startCamera(mContext, 100);
    }

    /**
     * 选择照片
     */
    private void selectPhoto() {
        // Opens a single-choice gallery with request code 111; the result comes to
        // mOnHanlderResultCallback, not to onActivityResult.
        GalleryFinal.openGallerySingle(111, Utils.getConfig(), mOnHanlderResultCallback);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // Only the first pick is used, since the gallery was opened in single mode.
                mPhotoPath = resultList.get(0).getPhotoPath();
                // Compresses the picked image with the argument 300 and replaces mPhotoPath with
                // the compressed file, so the preview and the upload both use that file.
                File file=ImageManager.compressBiamp(mPhotoPath,300);
                mPhotoPath=file.getAbsolutePath();
                GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvIdcard);
                // INVISIBLE hides the hint over the image but keeps its space in the layout, so
                // the image does not shift.
                mTvIdcardText.setVisibility(View.INVISIBLE);
                upload_2();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the camera is left without taking a photo
        if (requestCode == 100 && data != null) {
            // The camera hands back the saved file path under the IntentKeyFilePath extra; from
            // here the same compress, preview and upload steps as the gallery path run.
            mPhotoPath = data.getStringExtra("IntentKeyFilePath");
            File file=ImageManager.compressBiamp(mPhotoPath,300);
            mPhotoPath=file.getAbsolutePath();
            GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvIdcard);
            mTvIdcardText.setVisibility(View.INVISIBLE);
            upload_2();
        }
    }

    public void upload_2() {
        // The upload dialog stays up until onComplete or onError; on success it is shown again
        // with the processing message while recognition runs, and Callback closes it.
        getTipsProgressDlg().setMessage(R.string.loading_upload_img).show();
        UploadManager.getInstance(this).uploadSingleFile(mPhotoPath, new UploadManager.UploadListener() {
            @Override
            public void onComplete(UploadImgInfo uploadImgInfo) {
                getTipsProgressDlg().dismiss();
                String imageId = uploadImgInfo.getImageId();
                String imgUrl = uploadImgInfo.getImgUrl();
                //获取身份证信息
                mEngine.getIDCardNum(imageId);
                // Reloads the preview from the local compressed file after the upload.
                GlideUtils.loadRoundCornerImage(mContext,mPhotoPath,mIvIdcard);
                getTipsProgressDlg().setMessage(R.string.loading_process).show();
            }

            @Override
            public void onError(int errCode) {
                getTipsProgressDlg().dismiss();
                // A failed upload or an unreadable reply shows a retry message. UploadManager
                // itself tells of a network error or timeout.
                if (errCode == UploadManager.CODE_UPLOAD_FAIL || errCode == UploadManager.CODE_EXCEPTION) {
                    CustomToast.makeAndShow("识别失败,请重试");
                }
            }
        });
    }

    private class Callback extends UserCallback.Stub {
        @Override
        public void onGetIDCardNumSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetIDCardNumSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(error);
                    CustomToast.makeAndShow(error);
                    getTipsProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getTipsProgressDlg().dismiss();
                    try {
                        // The body is a GetIDCardNoRsp; its IDCardInfo fills both inputs and the
                        // cursor moves to the end of each text, e.g. a three-character name leaves
                        // the cursor at position 3.
                        AppInterfaceProto.GetIDCardNoRsp cardNoRsp = AppInterfaceProto.GetIDCardNoRsp.parseFrom(binBody);
                        SaasModelPROTO.IDCardInfo idInfo = cardNoRsp.getIdInfo();
                        mEdtName.setText(idInfo.getFullName());
                        mEdtIdcard.setText(idInfo.getIdcard());
                        mEdtName.setSelection(idInfo.getFullName().length());
                        mEdtIdcard.setSelection(idInfo.getIdcard().length());
                        getProgressDlg().dismiss();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        getTipsProgressDlg().dismiss();
                    }

                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            getTipsProgressDlg().dismiss();
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }

        @Override
        public void onUpdateUserProfileSuccess(InterfaceProto.ResponseItem rsp) {
            // Same ResponseEngine split as recognition, here for the profile update sent from the
            // text button.
            super.onUpdateUserProfileSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "认证成功", Toast.LENGTH_SHORT).show();
                    // The string event is posted before the bank-card screen starts, so
                    // subscribers listening for addBankCard learn of the verification; finish then
                    // takes this screen off the back stack.
                    EventBus.getDefault().post("addBankCard");
                    startActivity(AddBankCardActivity.class);
                    finish();
                }
            });
            engine.response(rsp);
        }
    }
}
