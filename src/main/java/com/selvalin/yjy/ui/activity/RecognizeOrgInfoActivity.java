/*
 * Lets the user pick or take a photo, uploads it, asks the user engine to recognize an
 * organization number from the uploaded image id, and then opens HosptlServiceActivity with the
 * recognized hospital record or falls back to manual entry. init registers a Callback with a
 * UserEngine, and onDestroy unregisters it and cancels any pending upload. Control runs from
 * onClick on the photo, through a permission check and the action sheet, to the GalleryFinal
 * result callback. That callback compresses, uploads and previews the image; a JSON reply with
 * code 0 calls orgNoRecognize, and Callback parses the protobuf reply and navigates.
 */
package com.selvalin.yjy.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lindu.volley.NetworkError;
import com.lindu.volley.Response;
import com.lindu.volley.VolleyError;
import com.lindu.volley.toolbox.multipart.MultiPartRequest;
import com.lindu.volley.toolbox.multipart.ProgressListener;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.datas.UploadImgInfo;
import com.selvalin.yjy.protocol.RequestManager;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.ActionSheet;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.ImageManager;
import com.selvalin.yjy.utils.UIUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.XPermissionUtils;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.List;

public class RecognizeOrgInfoActivity extends BaseActivity{
    private static final String TAG = "RecognizeOrgInfoActivity";

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.iv_img)
    ImageView mIvImg;
    @Bind(R.id.tv_jump_recognize)
    TextView mTvJumpRecognize;

    /**
     * Built lazily by getActionSheet and reused on later clicks.
     */
    private ActionSheet mActionSheet;
    /**
     * Holds the picker's path at first, then the compressed copy's path; loadImg and uploadPhoto
     * both read it.
     */
    private String mPhotoPath;
    /**
     * Kept so onDestroy can cancel an upload that is still running.
     */
    private MultiPartRequest mFileUploadRequest;
    /**
     * The same Callback instance registered in init must be passed to unregister in onDestroy.
     */
    private UserEngine mEngine;
    private Callback mCallback;

    @Override
    protected void initBeforeSetContentView() {
        super.initBeforeSetContentView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recognize_orginfo;
    }

    @Override
    protected void init() {
        super.init();
        // Binding must happen before initView, which uses mTitleBar.
        ButterKnife.bind(this);

        mEngine = new UserEngine();
        mCallback = new Callback();
        // Registered before any request is sent, so orgNoRecognize results reach Callback.
        mEngine.register(mCallback);

        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        mTitleBar.setTitleColor(getResources().getColor(R.color.white_color));
        // The listener passed here finishes the activity when it fires.
        mTitleBar.setTitle(R.drawable.white_back, "", "住院护理", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecognizeOrgInfoActivity.this.finish();
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the engine from calling into this destroyed activity, and cancelling
        // keeps the upload listeners from touching its dialogs.
        mEngine.unregister(mCallback);
        if (mFileUploadRequest != null) {
            mFileUploadRequest.cancel();
        }
    }

    @OnClick({R.id.iv_img, R.id.tv_jump_recognize})
    public void onClick(View view) {
        switch (view.getId()){
            // Request code 10 ties this camera permission request to the listener below; on grant,
            // the sheet opens only if DialogUtil also reports the camera usable, otherwise the
            // permission manager dialog is shown.
            case R.id.iv_img:
                //选择照片
                XPermissionUtils.requestPermissions(this, 10, new String[]{Manifest.permission.CAMERA}, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        boolean cameraEnable = DialogUtil.isCameraEnable();
                        // 如果相机权限开着才打开
                        if(cameraEnable){
                            getActionSheet().show();
                        }else {
                            DialogUtil.showPermissionManagerDialog(RecognizeOrgInfoActivity.this, "相机");
                        }
                    }
                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // With alwaysDenied the permission manager dialog is shown; otherwise a
                        // rationale dialog offers to request the denied permissions again with the
                        // same code 10.
                        if(alwaysDenied){
                            DialogUtil.showPermissionManagerDialog(RecognizeOrgInfoActivity.this, "相机");
                        }else {
                            try {
                                new AlertDialog.Builder(RecognizeOrgInfoActivity.this)
                                        .setTitle(R.string.permission_dialog_title)
                                        .setMessage(R.string.permission_dialog_msg)
                                        .setNegativeButton(R.string.btn_cancel, null)
                                        .setPositiveButton(R.string.verify_permission, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                XPermissionUtils.requestPermissionsAgain(RecognizeOrgInfoActivity.this, deniedPermissions, 10);
                                            }
                                        }).show();
                            } catch (Exception e) {
                                // If building or showing the rationale dialog throws, this falls
                                // back to the permission manager dialog.
                                DialogUtil.showPermissionManagerDialog(RecognizeOrgInfoActivity.this, "相机");
                            }
                        }
                    }
                });
                break;
            case R.id.tv_jump_recognize:
                // 手工输入
                jumpRecognize();
                break;
        }
    }

    /**
     * Reuses the incoming intent with all its extras, retargets it at HosptlServiceActivity, and
     * finishes so that Back does not return here.
     */
    private void jumpRecognize() {
        Intent intent=getIntent();
        intent.setClass(mContext,HosptlServiceActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Created once; which 0 starts the album flow, 1 the camera flow, and any other value only
     * dismisses the sheet.
     */
    protected ActionSheet getActionSheet() {
        if (mActionSheet == null) {
            mActionSheet = ActionSheet.createMenuSheet(this);
            mActionSheet.addButton(R.string.select_photo_from_album);
            mActionSheet.addButton(R.string.select_photo_from_camera);
            mActionSheet.addCancelButton(R.string.select_photo_cancel);
            mActionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
                @Override
                public void OnClick(View clickedView, int which) {
                    if (which == 0) {
                        // 相册
                        XPermissionUtils.requestPermissions(RecognizeOrgInfoActivity.this, 11, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                boolean cameraEnable = DialogUtil.isCameraEnable();
                                // 如果相机权限开着才打开
                                if(cameraEnable){
                                    GalleryFinal.openGallerySingle(111, mOnHanlderResultCallback);
                                }else {
                                    DialogUtil.showPermissionManagerDialog(RecognizeOrgInfoActivity.this, "读写手机存储");
                                }
                            }
                            @Override
                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                if(alwaysDenied){
                                    DialogUtil.showPermissionManagerDialog(RecognizeOrgInfoActivity.this, "读写手机存储");
                                }else {

                                    try {
                                        new AlertDialog.Builder(RecognizeOrgInfoActivity.this)
                                                .setTitle(R.string.permission_dialog_title)
                                                .setMessage("我们需要读写手机存储权限才能正常使用该功能")
                                                .setNegativeButton(R.string.btn_cancel, null)
                                                .setPositiveButton(R.string.verify_permission, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        XPermissionUtils.requestPermissionsAgain(RecognizeOrgInfoActivity.this, deniedPermissions, 11);
                                                    }
                                                }).show();
                                    } catch (Exception e) {
                                        DialogUtil.showPermissionManagerDialog(RecognizeOrgInfoActivity.this, "读写手机存储");
                                    }
                                }
                            }
                        });
                    } else if (which == 1) {
                        // 拍照
                        FunctionConfig functionConfig = new FunctionConfig.Builder()
                                .setEnableCamera(true)
                                .setEnableEdit(false)
                                .setEnableCrop(true)
                                .setEnableRotate(false)
                                .setCropSquare(true)
                                .setEnablePreview(false)
                                .setCropWidth(UIUtil.dip2px(mContext, 200))
                                .setCropHeight(UIUtil.dip2px(mContext, 200))
                                .setCropReplaceSource(true)
                                .build();
                        // Request code 112; the result reaches mOnHanlderResultCallback, the same
                        // handler the album uses.
                        GalleryFinal.openCamera(112, functionConfig, mOnHanlderResultCallback);
                    }
                    // Runs for every button, after the chosen flow has been started.
                    mActionSheet.dismiss();
                }
            });
        }

        return mActionSheet;
    }

    private void loadImg(){
        // Glide loads the file asynchronously, resized to 800 by 400 pixels, into the photo view.
        Glide.with(mContext).load(mPhotoPath).override(800,400).into(mIvImg);
    }

    /**
     * Runs only when the file exists; otherwise nothing is sent and no dialog appears.
     */
    private void uploadPhoto() {
        File file = new File(mPhotoPath);
        if(file.exists()){
            getProgressDlg().setMessage(R.string.loading_upload_img).show();
            // Posts the file to the URL from Global.getCgiUpload(0); the reply bytes are read as
            // JSON into UploadImgInfo.
            mFileUploadRequest = new MultiPartRequest(Global.getCgiUpload(0), new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    ULog.d(TAG, "upload file success: " + response);
                    getProgressDlg().dismiss();
                    String str = new String(response);
                    Gson gson = new Gson();
                    UploadImgInfo uploadImgInfo = gson.fromJson(str, UploadImgInfo.class);
                    if (uploadImgInfo.getCode() == 0) {
                        // On code 0 the tips dialog stays open while recognition runs, and
                        // Callback closes it.
                        getTipsProgressDlg().setMessage(R.string.loading_process).show();
                        mEngine.orgNoRecognize(uploadImgInfo.getImageId());
                    }else {
                        getProgressDlg().dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    getProgressDlg().dismiss();
                    // A NetworkError shows the network-unavailable toast, and a message equal to
                    // the SocketTimeoutException class name shows the timeout toast; any other
                    // error is only logged.
                    if(error instanceof NetworkError){
                        CustomToast.makeText(mContext, R.string.error_network_unavaiable, Toast.LENGTH_SHORT).show();
                    }else if(SocketTimeoutException.class.getName().equals(error.getMessage())){
                        CustomToast.makeText(mContext, R.string.code_http_connect_timeOut_up, Toast.LENGTH_SHORT).show();
                    }
                    ULog.e(TAG, "upload file error: " + mPhotoPath, error);
                }
            });
            // The part is named after the file's own name.
            mFileUploadRequest.addFile(file.getName(), mPhotoPath);
            mFileUploadRequest.setProgressListener(new ProgressListener() {
                @Override
                public void onProgress(long transferredBytes, long totalSize) {
                    // Multiplying before dividing keeps integer precision: 150 of 600 bytes gives
                    // 150*100/600 = 25; the value is only logged.
                    int progress = (int)(transferredBytes * 100 / totalSize);
                    ULog.d(TAG, "upload file progress: " + progress);
                }
            });
            // The request starts once it is added to RequestManager's upload queue.
            RequestManager.getUploadRequestQueue().add(mFileUploadRequest);
        }
    }

    /**
     * Passes the recognized HospitalBra under the extra "bra" with flag 100, then finishes this
     * screen.
     */
    private void startBookOrderActivity(ModelPROTO.HospitalBra hospitalBra){
        Intent intent = new Intent(mContext, HosptlServiceActivity.class);
        intent.putExtra("bra", hospitalBra);
        intent.putExtra("flag", 100);
        startActivity(intent);
        finish();
    }

    /**
     * Shared by the gallery (111), the camera (112) and the retake button in Callback.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if(resultList != null){
                ULog.d(TAG, resultList.toString());
                // Only the first result is used, and the path is then replaced by the compressed
                // copy from compressBiamp with argument 300, so the upload and the preview both
                // use that copy.
                mPhotoPath = resultList.get(0).getPhotoPath();
                File file = ImageManager.compressBiamp(mPhotoPath, 300);
                mPhotoPath = file.getAbsolutePath();
                // An empty path skips the upload, but loadImg still runs.
                if(!TextUtils.isEmpty(mPhotoPath)){
                    uploadPhoto();
                }
                loadImg();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A picker failure only shows the picker's own message.
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Receives engine results for orgNoRecognize; every path through it closes both progress
     * dialogs.
     */
    private class Callback extends UserCallback.Stub {

        @Override
        public void onOrgNoRecognizeSuccess(InterfaceProto.ResponseItem rsp) {
            super.onOrgNoRecognizeSuccess(rsp);

            // The listener handles both outcomes of response(rsp): onError toasts the server
            // content, and onComplete receives the payload bytes.
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String content, ByteString data) {
                    CustomToast.makeAndShow(content);
                    getProgressDlg().dismiss();
                    getTipsProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString data) {
                    getProgressDlg().dismiss();
                    getTipsProgressDlg().dismiss();
                    try {
                        // The payload is parsed as OrgNORecognizeRsp; the HospitalBra fields read
                        // below serve only the debug log.
                        AppInterfaceProto.OrgNORecognizeRsp info = AppInterfaceProto.OrgNORecognizeRsp.parseFrom(data);
                        ModelPROTO.HospitalBra hospitalBra = info.getHospitalBra();
                        String name = hospitalBra.getName();
                        String orgNO = hospitalBra.getOrgNO();
                        int age = hospitalBra.getAge();
                        String branchName = hospitalBra.getBranchName();
                        String orgName = hospitalBra.getOrgName();
                        String phone = hospitalBra.getPhone();
                        String admissionDate = hospitalBra.getAdmissionDate();
                        ULog.d(TAG,"admissionDate:  "+admissionDate+"  name: "+name+"  orgNo: "+orgNO+"  age: "+age+"  branchName: "+branchName+"  orgName: "+orgName+"  phone: "+phone);
                        // Recognition counts as a success only when both name and orgNO are
                        // non-empty; for example, a name with an empty orgNO leads to the dialog.
                        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(orgNO)){
                            startBookOrderActivity(hospitalBra);
                        }else {
                            // The cancel button, labelled for retaking, reopens the camera with
                            // code 112 and no custom config; the one other button goes to manual
                            // entry.
                            new AlertView("图片识别失败，是否手工输入？", "","重新拍照", new String[]{"手工输入"}, null, mContext,
                                    AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if(position != AlertView.CANCELPOSITION ){
                                        jumpRecognize();
                                    }else{
                                        GalleryFinal.openCamera(112, mOnHanlderResultCallback);
                                    }
                                }
                            }).show();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A payload that fails to parse is only printed, so the dialogs close and
                        // no navigation happens.
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            getTipsProgressDlg().dismiss();
            String error = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(error);
        }

    }

}
