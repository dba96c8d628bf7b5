/*
 * Scans a code with the camera and looks up the user for the scanned number within the
 * organisation passed in the launching intent's "org" extra. init registers a callback with
 * UserEngine and places a ZXingScannerView in the container, and the camera runs between onResume
 * and onPause. Each decoded result goes to getUserInfoByOrgNo, and Callback reads the reply to
 * open HosptlServiceActivity or to offer manual entry in OrgNoInputActivity. Screens opened from
 * here reuse the launching intent, so its extras travel along, and the scanner then finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.zxing.Result;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.CustomViewFinderView;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.StatusBarUtil;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Acting as the scanner's ResultHandler, handleResult receives each decoded code while this
 * instance is registered.
 */
public class SecondActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    private static final int REQUEST_CODE = 1;
    @Bind(R.id.fl_my_container)
    FrameLayout mFlMyContainer;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_to_input)
    TextView mTvToInput;
    /**
     * Built in init as an anonymous subclass so that its viewfinder can be replaced.
     */
    private ZXingScannerView mScannerView;
    private Callback mCallback;
    private UserEngine mEngine;
    /**
     * Organisation taken from the "org" extra; its id accompanies every lookup.
     */
    private SaasModelPROTO.OrgVO mOrgVO;
    public static boolean isOpen = false;

    @Override
    protected void initBeforeSetContentView() {
        super.initBeforeSetContentView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_second;
    }

    @Override
    protected void init() {
        mEngine = new UserEngine();
        mCallback = new Callback();
        // Registered before any request is sent so that the reply to the first scan reaches
        // Callback; it is paired with unregister in onDestroy.
        mEngine.register(mCallback);
        ButterKnife.bind(this);
        mOrgVO = (SaasModelPROTO.OrgVO) getIntent().getSerializableExtra("org");
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.fl_my_container);
        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                // Replaces the library's default viewfinder with CustomViewFinderView, bordered in
                // the app colour.
                CustomViewFinderView customViewFinderView = new CustomViewFinderView(context);
                customViewFinderView.setBorderColor(getResources().getColor(R.color.app_color));
                return customViewFinderView;
            }
        };
        contentFrame.addView(mScannerView);
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Register ourselves as a handler for scan results.
        mScannerView.setResultHandler(this);
        // Start camera on resume
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop camera on pause
        mScannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the engine from delivering replies to this destroyed activity.
        mEngine.unregister(mCallback);
    }

    @Override
    public void handleResult(Result rawResult) {
        // The progress dialog stays up until Callback's onError or onComplete dismisses it.
        getProgressDlg().show();
        mEngine.getUserInfoByOrgNo(rawResult.getText(), mOrgVO.getOrgId());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 2秒后恢复相机预览，重新扫描
                mScannerView.resumeCameraPreview(SecondActivity.this);
            }
        }, 2000L);
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(200);
    }

    private void initView() {
        ImageView iv_title_left = (ImageView) findViewById(R.id.iv_back);
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_to_input = (TextView) findViewById(R.id.tv_to_input);
        tv_to_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing getIntent() keeps the "org" extra for OrgNoInputActivity, and finish
                // removes the scanner from the back stack.
                Intent intent = getIntent();
                intent.setClass(mContext, OrgNoInputActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    private void setFragment() {

    }


    /**
     * 扫描失败提示框
     */
    private void showFileDialog() {
        // Shown only when the lookup reply carries an rspFlag other than 0 or 1.
        AlertView alertView = new AlertView("扫描失败，是否手工输入？", "",
                "重新扫描", new String[]{"手工输入"}, null, mContext,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Any button other than cancel opens manual entry, as tv_to_input does; cancel
                // only closes the dialog and leaves this screen scanning.
                if (position != AlertView.CANCELPOSITION) {
                    // 手工输入
                    Intent intent = getIntent();
                    intent.setClass(mContext, OrgNoInputActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        alertView.show();

    }


    /**
     * 跳到医院服务页面
     */
    private void jumpToCreateOrder(ModelPROTO.HospitalBra bra, int orderType) {
        // Passes on the launching intent's extras plus "bra" and the order type under "flag", then
        // closes the scanner.
        Intent intent = getIntent();
        intent.setClass(mContext, HosptlServiceActivity.class);
        intent.putExtra("bra", bra);
        intent.putExtra("flag", orderType);
        startActivity(intent);
        finish();
    }

    /**
     * Receives UserEngine replies; only the user-lookup success is handled, and ResponseEngine
     * routes it to onError or to onComplete with the body bytes.
     */
    private class Callback extends UserCallback.Stub {
        @Override
        public void onGetUserInfoByOrgNoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetUserInfoByOrgNoSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetUserInfoByOrgNORsp rsp = AppInterfaceProto.GetUserInfoByOrgNORsp.parseFrom(binBody);
                        // For example, rspFlag 0 opens the hospital service screen with flag 200,
                        // rspFlag 1 opens it with flag -1, and any other value, such as 2, shows
                        // the failure dialog instead.
                        int flag = rsp.getRspFlag();
                        if (flag == 0) {
                            jumpToCreateOrder(rsp.getBra(), 200);
                        } else if (flag == 1) {
                            jumpToCreateOrder(rsp.getBra(), -1);
                        } else {
                            showFileDialog();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // If the body fails to parse, only the stack trace is printed; the dialog
                        // is already dismissed and no screen opens.
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }
    }
}
