/*
 * Shows the profile of the care worker assigned to one order. init colours the status and title
 * bars, binds the profile views, and asks CHEngine for the worker by the "orderId" extra and type
 * 1, with a progress dialog showing. The inner Callback dismisses the dialog and passes the reply
 * to ResponseEngine, which either toasts the error or hands the body on. On success the body is
 * parsed as GetHGInfoByOrderRsp and given to refreshUI, which fills every view from its hgInfo.
 * The callback is registered before the request and unregistered in onDestroy.
 */
package com.selvalin.yjy.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.StatusBarUtil;

/*
    护工资料页面: the care worker of the LTC order in "orderId" (APPGetHGInfoByOrder with hgType 1;
    NurseInfoDetailsActivity asks for the nurse with 2)
 */
public class HuGongInfoDetailsActivity extends BaseActivity {

    /**
     * Passed as the second argument of geteHGInfoByOrder.
     */
    private static final int HG_TYPE_HUGONG = 1;

    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvAgeLocation;
    private TextView mTvMark;
    private TextView mTvCompany;
    private TextView mTvNo;
    private TextView mTvExp;
    private TextView mTvLanguage;
    private TextView mTvServiceOrg;

    /**
     * Registered in init before the request goes out, so the reply has a receiver; unregistered in
     * onDestroy.
     */
    private CHEngine mEngine;
    private Callback mCallback;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_hu_gong_info_details;
    }

    @Override
    protected void init() {
        mEngine = new CHEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);

        // Tints the status bar with app_color so it matches the title bar background set below.
        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.app_color), 0);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.white_back, "", "护工资料", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        titleBar.setTitleColor(getResources().getColor(R.color.saas_bggray_f4));
        titleBar.setBackgroundColor(getResources().getColor(R.color.app_color));

        mIvHead = (ImageView) findViewById(R.id.hg_head_icon);
        mTvName = (TextView) findViewById(R.id.hg_name);
        mTvAgeLocation = (TextView) findViewById(R.id.hg_age_location);
        mTvMark = (TextView) findViewById(R.id.hg_mark);
        mTvCompany = (TextView) findViewById(R.id.hg_company);
        mTvNo = (TextView) findViewById(R.id.hg_no);
        mTvExp = (TextView) findViewById(R.id.hg_exp);
        mTvLanguage = (TextView) findViewById(R.id.hg_language);
        mTvServiceOrg = (TextView) findViewById(R.id.hg_service_org);

        // Shown before the request, and both Callback paths dismiss it.
        getProgressDlg().show();
        mEngine.geteHGInfoByOrder(getIntent().getStringExtra("orderId"), HG_TYPE_HUGONG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    /**
     * Runs only after a successful parse. Example: age 45 and native place X give "45岁    X", an
     * exp of 3 gives "3年", and an empty language string shows "无".
     */
    private void refreshUI(AppInterfaceProto.GetHGInfoByOrderRsp rsp) {
        GlideUtils.loadImageView(this, rsp.getHgInfo().getHeadImg(), mIvHead);
        mTvName.setText(rsp.getHgInfo().getHgName());
        mTvAgeLocation.setText(rsp.getHgInfo().getAge() + "岁    " + rsp.getHgInfo().getNativeplace());
        mTvMark.setText("用心服务过" + rsp.getHgInfo().getServiceNum() + "个家庭");
        mTvCompany.setText(rsp.getHgInfo().getCompanyName());
        mTvNo.setText(rsp.getHgInfo().getHgNO());
        mTvExp.setText(rsp.getHgInfo().getExp() + "年");
        String language = rsp.getHgInfo().getLanguage();
        mTvLanguage.setText(TextUtils.isEmpty(language) ? "无" : language);
        mTvServiceOrg.setText(rsp.getHgInfo().getServiceOrg());
    }

    class Callback extends CHCallBack.Stub {
        @Override
        public void onGetHGInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetHGInfoSuccess(rsp);
            // Dismissed before the reply is examined, so it closes on error and on success alike.
            getProgressDlg().dismiss();
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String errInfo, ByteString binBody) {
                    CustomToast.makeAndShow(errInfo);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        refreshUI(AppInterfaceProto.GetHGInfoByOrderRsp.parseFrom(binBody));
                    } catch (InvalidProtocolBufferException e) {
                        // A body that fails to parse leaves the views as laid out, and no message
                        // is shown.
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int ret) {
            // Only closes the dialog; no message is shown, so a failed request leaves the profile
            // unfilled.
            super.onUniversalRequestFail(ret);
            getProgressDlg().dismiss();
        }
    }
}
