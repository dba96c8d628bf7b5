/*
 * Shows one service visit record as a read-only form. init reads the order id and visit id from
 * the launching Intent and creates the engine and its callback. Every onResume registers the
 * callback and asks the engine for the visit details behind a loading dialog. When the reply
 * arrives, the callback parses it into mRsp and refreshUI fills and locks the form. Clicks on the
 * linked sections then open other screens with ids taken from mRsp.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.selvalin.yjy.utils.GlideUtils;

import java.util.List;

/**
 * 服务记录详情
 */
public class ServiceRecordDetailsActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.tv_begin_time_desc)
    TextView mTvBeginTimeDesc;
    @Bind(R.id.tv_begin_time)
    TextView mTvBeginTime;
    @Bind(R.id.tv_begin_time_select)
    TextView mTvBeginTimeSelect;
    @Bind(R.id.tv_end_time_desc)
    TextView mTvEndTimeDesc;
    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;
    @Bind(R.id.tv_end_time_select)
    TextView mTvEndTimeSelect;
    /**
     * An EditText, which refreshUI disables once a response is shown so the recorded text cannot
     * be edited.
     */
    @Bind(R.id.tv_return_visit_content)
    EditText mTvReturnVisitContent;
    @Bind(R.id.tv_life_look)
    TextView mTvLifeLook;
    @Bind(R.id.iv_life_more)
    ImageView mIvLifeMore;
    @Bind(R.id.rl_life_layout)
    RelativeLayout mRlLifeLayout;
    @Bind(R.id.tv_quality_control_content_look)
    TextView mTvQualityControlContentLook;
    @Bind(R.id.iv_quality_control_content_more)
    ImageView mIvQualityControlContentMore;
    @Bind(R.id.rl_quality_control_content_layout)
    RelativeLayout mRlQualityControlContentLayout;
    @Bind(R.id.tv_existing_nursing_problems)
    EditText mTvExistingNursingProblems;
    @Bind(R.id.tv_nursing_measures)
    EditText mTvNursingMeasures;
    @Bind(R.id.tv_selector_look)
    TextView mTvSelectorLook;
    @Bind(R.id.iv_selector_more)
    ImageView mIvSelectorMore;
    @Bind(R.id.ll_content_of_nursing_skill_training_layout)
    LinearLayout mLlContentOfNursingSkillTrainingLayout;
    @Bind(R.id.tv_nursing_skill_training_content)
    TextView mTvNursingSkillTrainingContent;
    @Bind(R.id.tv_training_mode_of_nursing_staff_content)
    TextView mTvTrainingModeOfNursingStaffContent;
    @Bind(R.id.cb_guidance)
    TextView mCbGuidance;
    @Bind(R.id.cb_video)
    CheckBox mCbVideo;
    @Bind(R.id.tv_nursing_visit_skill_status)
    TextView mTvNursingVisitSkillStatus;
    @Bind(R.id.rb_master)
    RadioButton mRbMaster;
    @Bind(R.id.rb_no_master)
    RadioButton mRbNoMaster;
    @Bind(R.id.rg_skill_mastery_of_nursing_staff)
    RadioGroup mRgSkillMasteryOfNursingStaff;
    @Bind(R.id.tv_relation_sign_look)
    TextView mTvRelationSignLook;
    @Bind(R.id.iv_relation_sign_more)
    ImageView mIvRelationSignMore;
    @Bind(R.id.rl_relation_no_sign_layout)
    RelativeLayout mRlRelationNoSignLayout;
    @Bind(R.id.iv_relation_sign_ed_img)
    ImageView mIvRelationSignEdImg;
    @Bind(R.id.rl_relation_sign_ed_layout)
    RelativeLayout mRlRelationSignEdLayout;
    @Bind(R.id.tv_attendant_sign_look)
    TextView mTvAttendantSignLook;
    @Bind(R.id.iv_attendant_sign_more)
    ImageView mIvAttendantSignMore;
    @Bind(R.id.rl_attendant_no_sign_layout)
    RelativeLayout mRlAttendantNoSignLayout;
    @Bind(R.id.iv_attendant_sign_ed_img)
    ImageView mIvAttendantSignEdImg;
    @Bind(R.id.rl_attendant_sign_ed_layout)
    RelativeLayout mRlAttendantSignEdLayout;
    @Bind(R.id.sv_container)
    ScrollView mSvContainer;
    @Bind(R.id.ll_bottom_layout)
    LinearLayout mLlBottomLayout;
    @Bind(R.id.activity_return_visit_record_details)
    LinearLayout mActivityReturnVisitRecordDetails;
    /**
     * Order id from the launching Intent, null if the extra is absent; it is passed unchanged to
     * the details request and to the vital-signs and quality-control screens.
     */
    private String mOrderId;
    /**
     * Visit id from the Intent, -100 when the extra is missing; that value is sent to the engine
     * and forwarded to other screens like any real id.
     */
    private long mVisitId;
    private CHEngine mEngine;
    private Callback mCallback;
    /**
     * Last parsed detail response; it is null until the first successful parse and is replaced by
     * each later one, since every resume requests again.
     */
    private AppInterfaceProto.GetInsureOrderVisitDetailRsp mRsp;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_return_visit_record_details;
    }

    /**
     * onResume uses mEngine and mCallback, so they are created here. This relies on init having
     * run before the first onResume.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);

        mOrderId = getIntent().getStringExtra("orderId");
        mVisitId = getIntent().getLongExtra("visitId", -100);

        mEngine = new CHEngine();
        mCallback = new Callback();

        initView();
    }

    /**
     * Registers the callback before requesting, so the reply to initData's request has a receiver.
     * Both steps repeat on every resume, so returning from a screen opened by onClick fetches the
     * record again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mEngine.register(mCallback);
        initData();
    }

    /**
     * The loading dialog is dismissed only in the callback's onError or onComplete, so a request
     * that reaches neither leaves it on screen.
     */
    private void initData() {
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getServiceRecordDetails(mOrderId, mVisitId);
    }

    /**
     * Turns the edit form into a display: the time pickers and the selector arrow are hidden, and
     * the three text inputs are disabled before they receive the stored text.
     */
    private void refreshUI() {
        mTvBeginTimeSelect.setVisibility(View.GONE);
        mTvBeginTime.setText(mRsp.getVisitStartTimeStr());

        mTvEndTimeSelect.setVisibility(View.GONE);
        mTvEndTime.setText(mRsp.getVisitEndTimeStr());

        mTvReturnVisitContent.setEnabled(false);
        mTvReturnVisitContent.setText(mRsp.getVisit().getVisitDetial());

        mTvExistingNursingProblems.setEnabled(false);
        mTvExistingNursingProblems.setText(mRsp.getVisit().getVisitProblem());

        mTvNursingMeasures.setEnabled(false);
        mTvNursingMeasures.setText(mRsp.getVisit().getVisitMeasures());

        mTvSelectorLook.setVisibility(View.GONE);
        mIvSelectorMore.setVisibility(View.GONE);

        mLlContentOfNursingSkillTrainingLayout.setFocusable(false);

        // Joins the skill-training entries, each followed by "; ". For ["A", "B"] the loop builds
        // "A; B; " with a trailing separator; an empty list hides the view instead.
        String temp = "";
        List<String> visitSkillTrainingList = mRsp.getVisit().getVisitSkillTrainingList();
        if (visitSkillTrainingList.size() > 0) {
            mTvNursingSkillTrainingContent.setVisibility(View.VISIBLE);
            for (int i = 0; i < visitSkillTrainingList.size(); i++) {
                temp = temp + visitSkillTrainingList.get(i) + "; ";
            }
            mTvNursingSkillTrainingContent.setText(temp);
        } else {
            mTvNursingSkillTrainingContent.setVisibility(View.GONE);
        }

        String visitTrainingType = mRsp.getVisit().getVisitTrainingType();
        // The placeholder "无" is written first and kept only when the training type is null or
        // empty, since TextUtils.isEmpty treats both alike.
        mTvTrainingModeOfNursingStaffContent.setText("无");
        if (!TextUtils.isEmpty(visitTrainingType)) {
            mTvTrainingModeOfNursingStaffContent.setText(visitTrainingType);
        }

        // Status 0 shows "掌握" and 1 shows "未掌握"; any other value leaves whatever text the layout
        // or an earlier refresh put there.
        if (0 == mRsp.getVisit().getVisitSkillStatus()) {
            mTvNursingVisitSkillStatus.setText("掌握");
        } else if (1 == mRsp.getVisit().getVisitSkillStatus()) {
            mTvNursingVisitSkillStatus.setText("未掌握");
        }

        // The signature images are loaded by the same ids that onClick later passes on as "url",
        // into the signed-image views.
        GlideUtils.loadImageView(mContext, mRsp.getVisit().getRelationImgId(), mIvRelationSignEdImg);
        GlideUtils.loadImageView(mContext, mRsp.getVisit().getHgImgId(), mIvAttendantSignEdImg);
    }

    private void initView() {

        mTitleBar.setTitle(R.drawable.ic_title_back, "", "回访记录", 0,
                "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, null);
        mSvContainer.smoothScrollTo(0, 0);
    }

    /**
     * Handles the clickable containers by id, and each case copies ids from the Intent extras or
     * from mRsp into a new Intent for its target screen. The no-sign containers and the
     * skill-training container have no case and end in default.
     */
    @OnClick({R.id.rl_life_layout, R.id.rl_quality_control_content_layout, R.id.ll_content_of_nursing_skill_training_layout, R.id.rl_relation_no_sign_layout, R.id.rl_relation_sign_ed_layout, R.id.rl_attendant_no_sign_layout, R.id.rl_attendant_sign_ed_layout})
    public void onClick(View view) {
        if (mRsp == null) {
            return;
        }
        Intent intent = new Intent();
        switch (view.getId()) {

            case R.id.rl_life_layout:
                //生命体征
                intent.putExtra("orderId", mOrderId);
                intent.putExtra("visitId", mVisitId);
                intent.setClass(this, LifeVitalToH5Activity.class);
                intent.putExtra("visit_vital_id", mRsp.getVisit().getVisitVitaId());
                startActivity(intent);
                break;
            case R.id.rl_quality_control_content_layout:
                //质量控制内容
                intent.putExtra("orderId", mOrderId);
                intent.putExtra("visitId", mVisitId);
                intent.putExtra("quality_id", mRsp.getVisit().getVisitQualityId());
                intent.setClass(this, QualityControlContentActivity.class);
                startActivity(intent);
                break;
            // Both signed-image cases open the same viewer activity and differ only in which image
            // id they pass as "url".
            case R.id.rl_relation_sign_ed_layout:
                //关系人已签名
                intent.putExtra("url", mRsp.getVisit().getRelationImgId());
                intent.setClass(this, ChReturnVisitRecordDetailsLookSignedImgActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_attendant_sign_ed_layout:
                //护工已签名
                intent.putExtra("url", mRsp.getVisit().getHgImgId());
                intent.setClass(this, ChReturnVisitRecordDetailsLookSignedImgActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Removes this activity's callback from the engine that onResume registered it with.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds a second time after super.onCreate. This assigns the same views again and replaces
        // each container's click listener, because a View holds only one OnClickListener.
        ButterKnife.bind(this);
    }

    /**
     * Receives the engine's results. Only the visit-detail success hook is overridden, and it
     * hands the raw item to a ResponseEngine, which picks either the error or the completion
     * branch.
     */
    class Callback extends CHCallBack.Stub {
        @Override
        public void onGetInsureOrderVisitDetailSuc(InterfaceProto.ResponseItem rsp) {
            super.onGetInsureOrderVisitDetailSuc(rsp);

            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String errMsg, ByteString binBody) {
                    // Both branches dismiss the loading dialog opened in initData, so the dialog
                    // closes whether the server reports an error or sends a body.
                    getProgressDlg().dismiss();
                    // On error, mRsp keeps its earlier value, so a record loaded on a previous
                    // resume stays shown and clickable.
                    CustomToast.makeAndShow(errMsg);

                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        // mRsp stays null until this parse succeeds. refreshUI reads it and
                        // assumes a detail response has already arrived; onClick checks it first.
                        mRsp = AppInterfaceProto.GetInsureOrderVisitDetailRsp.parseFrom(binBody);
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }
    }
}
