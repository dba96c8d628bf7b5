/*
 * Shows the profile of the nurse assigned to an order. It requests the nurse's info for the order
 * id from the intent, shows a progress dialog while waiting, and fills the page from the decoded
 * response. Requests go through a CHEngine whose results arrive in the registered Callback. An
 * error reply shows its message in a toast, and a successful body is parsed into
 * GetHGInfoByOrderRsp before the views are filled.
 */
package com.selvalin.yjy.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.ui.widget.CircleImageView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.StatusBarUtil;

/*
    护士资料页面
 */

public class NurseInfoDetailsActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.sv_container)
    ScrollView mSvContainer;
    @Bind(R.id.cv_head_icon)
    CircleImageView mCvHeadIcon;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_is_to_examine)
    TextView mTvIsToExamine;
    @Bind(R.id.tv_sex)
    TextView mTvSex;
    @Bind(R.id.tv_age)
    TextView mTvAge;
    @Bind(R.id.tv_location)
    TextView mTvLocation;
    @Bind(R.id.iv_one)
    ImageView mIvOne;
    @Bind(R.id.iv_two)
    ImageView mIvTwo;
    @Bind(R.id.iv_three)
    ImageView mIvThree;
    @Bind(R.id.iv_four)
    ImageView mIvFour;
    @Bind(R.id.iv_five)
    ImageView mIvFive;
    @Bind(R.id.tv_mark)
    TextView mTvMark;
    @Bind(R.id.tv_service_provider)
    TextView mTvServiceProvider;
    @Bind(R.id.tv_job_number)
    TextView mTvJobNumber;
    @Bind(R.id.tv_work_experience)
    TextView mTvWorkExperience;
    @Bind(R.id.tv_language)
    TextView mTvLanguage;
    @Bind(R.id.tv_work_address)
    TextView mTvWorkAddress;
    @Bind(R.id.tv_good_at_projects)
    TextView mTvGoodAtProjects;
    @Bind(R.id.iv_certificate_of_practice_icon)
    ImageView mIvCertificateOfPracticeIcon;
    @Bind(R.id.iv_nurse_certificate_icon)
    ImageView mIvNurseCertificateIcon;
    private CHEngine mEngine;
    private Callback mCallback;
    private String mOrderId;
    /**
     * Last decoded response; refreshUI reads from it, so it must be set before that call.
     */
    private AppInterfaceProto.GetHGInfoByOrderRsp mRsp;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nurse_info_details;
    }

    @Override
    protected void init() {
        // The callback is registered before initData sends the request so the reply has a
        // listener; onDestroy removes it.
        mEngine = new CHEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
        mOrderId = getIntent().getStringExtra("orderId");
        // Binding comes before initView, which styles the bound title bar and scrolls the bound
        // container.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        // Unregistering before the superclass teardown means later engine replies are no longer
        // delivered to this callback.
        mEngine.unregister(mCallback);
        super.onDestroy();
    }

    private void initData() {
        getProgressDlg().show();
        // Requests nurse info for the "orderId" extra; the dialog shown above is closed in the
        // callback.
        mEngine.geteHGInfoByOrder(mOrderId, 2);

    }

    private void initView() {
        /*
            设置状态栏颜色
         */
        StatusBarUtil.setColor(mContext,getResources().getColor(R.color.app_color), 0);
        mTitleBar.setTitle(R.drawable.white_back, "", "护士资料", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mTitleBar.setTitleColor(getResources().getColor(R.color.saas_bggray_f4));
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.app_color));
        mSvContainer.smoothScrollTo(0, 0);

    }


    /**
     * Receives engine results for the request sent in initData.
     */
    class Callback extends CHCallBack.Stub {
        @Override
        public void onGetHGInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetHGInfoSuccess(rsp);
            // The dialog closes before the reply is decoded, so it closes for both error and
            // success replies.
            getProgressDlg().dismiss();
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String errInfo, ByteString binBody) {
                    CustomToast.makeAndShow(errInfo);
                }

                @Override
                public void onComplete(ByteString binBody) {

                    // A body that fails to parse only prints the stack trace; no toast is shown
                    // and the views keep their layout contents.
                    try {
                        mRsp = AppInterfaceProto.GetHGInfoByOrderRsp.parseFrom(binBody);

                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });

            engine.response(rsp);
        }


    }

    private void refreshUI() {
        GlideUtils.loadImageView(this,mRsp.getHgInfo().getHeadImg(),mCvHeadIcon);
        mTvName.setText(mRsp.getHgInfo().getHgName());
        // Numbers get unit text added: an age of 35 shows as 35岁, a service count of 12 as
        // 用心服务过12个家庭, and 3 years of experience as 3年.
        mTvAge.setText(mRsp.getHgInfo().getAge() + "岁");
        mTvLocation.setText(mRsp.getHgInfo().getNativeplace());

        mTvMark.setText("用心服务过" + mRsp.getHgInfo().getServiceNum() + "个家庭");
        mTvServiceProvider.setText(mRsp.getHgInfo().getCompanyName());
        mTvJobNumber.setText(mRsp.getHgInfo().getHgNO());
        mTvWorkExperience.setText(mRsp.getHgInfo().getExp() + "年");
        String language = mRsp.getHgInfo().getLanguage();
        // An empty or null language shows 无 instead of a blank.
        mTvLanguage.setText(TextUtils.isEmpty(language) ? "无" : language);
        mTvWorkAddress.setText(mRsp.getHgInfo().getServiceOrg());

    }


}
