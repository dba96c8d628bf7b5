/*
 * Shows the details of one insurance application, looked up by the insure_no intent extra. init
 * binds the views, registers a callback with CHEngine, sets up the title bar and requests the
 * record through getKinsInsure under a progress dialog. When the response arrives, the callback
 * parses it into mRsp and refreshUI copies its fields into the text views. onDestroy unregisters
 * the callback.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.view.View;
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
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

public class ServantPeopleDetailsActivity extends BaseActivity {


    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_sex)
    TextView mTvSex;
    @Bind(R.id.tv_age)
    TextView mTvAge;
    @Bind(R.id.tv_category_of_personnel)
    TextView mTvCategoryOfPersonnel;
    @Bind(R.id.tv_ch_qualifications_time)
    TextView mTvChQualificationsTime;
    @Bind(R.id.tv_ch_adl_score)
    TextView mTvChAdlScore;
    @Bind(R.id.tv_is_moderate_and_severe_impairment_of_intelligence)
    TextView mTvIsAmentia;
    @Bind(R.id.tv_ch_insurance_description_of_the_assessment)
    TextView mTvChInsuranceDescriptionOfTheAssessment;
    @Bind(R.id.tv_illness_introduction)
    TextView mTvIllnessIntroduction;
    @Bind(R.id.tv_mark)
    TextView mTvMark;
    @Bind(R.id.sv_container)
    ScrollView mSvContainer;

    private String mInsureNO;
    private CHEngine mEngine;
    private Callback mCallback;
    /**
     * Stays null until a response parses, and refreshUI runs only after it is set.
     */
    private AppInterfaceProto.GetInsureRsp mRsp;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_servant_people_details;
    }

    /**
     * The callback is registered before initData sends the request, so the reply has a listener
     * when it arrives.
     */
    @Override
    protected void init() {

        ButterKnife.bind(this);
        mEngine = new CHEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);

        mInsureNO = getIntent().getStringExtra("insure_no");

        initView();
        initData();
    }

    private void initData() {
        // Both the error and the success branch of the callback dismiss this dialog.
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getKinsInsure(mInsureNO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the engine from calling into a destroyed activity.
        mEngine.unregister(mCallback);
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "申请详情", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null);

        // Starts the details scrolled to the top.
        mSvContainer.smoothScrollTo(0, 0);

    }

    /**
     * Fills the views from mRsp. The sex, age and personnel category views are not set here.
     */
    private void refreshUI() {

        mTvName.setText("参保人:   " + mRsp.getKinsName());
        mTvChQualificationsTime.setText(mRsp.getAptitudeTime());
        // For example, an ADL score of 60 shows as "60 分".
        mTvChAdlScore.setText(mRsp.getScoreADL() + " 分");

        int isAmentia = mRsp.getIsAmentia();
        // 0 shows "否" (no), and any other value shows "是" (yes).
        mTvIsAmentia.setText(isAmentia == 0 ? "否" : "是");
        mTvChInsuranceDescriptionOfTheAssessment.setText(mRsp.getMedicalHistory());
        mTvIllnessIntroduction.setText(mRsp.getHsCasePresentation());
        mTvMark.setText(mRsp.getHsRemark());

    }

    /**
     * Binds the view fields again after the base class's onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    class Callback extends CHCallBack.Stub {
        @Override
        public void onGetKinsInsureSuc(InterfaceProto.ResponseItem rspItem) {
            super.onGetKinsInsureSuc(rspItem);
            ResponseEngine responseEngine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String errMsg, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(errMsg);
                }

                @Override
                public void onComplete(ByteString rspRaw) {
                    getProgressDlg().dismiss();
                    try {
                        // If parsing fails, mRsp and the views keep their previous contents and
                        // only a stack trace is printed.
                        mRsp = AppInterfaceProto.GetInsureRsp.parseFrom(rspRaw);
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            responseEngine.response(rspItem);
        }
    }
}
