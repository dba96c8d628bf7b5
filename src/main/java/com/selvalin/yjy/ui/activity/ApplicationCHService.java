/*
 * Builds a long-term care insurance application from an applicant (a kinsfolk record), a contact
 * address, agency details, a medicare number and a notice pickup way, then submits it. On start it
 * asks UserEngine for the kinsfolk and address lists, and the nested Callback fills the form from
 * the answers. Picks made on other screens come back through onActivityResult or EventBus Intents
 * and update the same form. mBuilder is the single request shared by all these paths: each of them
 * sets or clears its ids and fields, and submission sends a snapshot of it. The server's score in
 * the reply decides whether the user goes to self-evaluation, the application detail screen or a
 * dialog offering both.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.event.EmptyEvent;
import com.selvalin.yjy.event.OnCloseActiviyEvent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.ActionSheet;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplicationCHService extends BaseActivity {
    /**
     * Both request codes are 101, so onActivityResult can't tell the two flows apart by request
     * code and relies on the result code instead.
     */
    private static final int REQ_CODE_FOR_DARA = 101;
    private static final String TAG = ApplicationCHService.class.getSimpleName();
    private static final int REQ_CODE = 101;
    @Bind(R.id.title_bar)
    TitleBar  mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.ch_service_edt_applicant)
    EditText  mChServiceEdtApplicant;
    @Bind(R.id.ch_service_rl_applicant)
    RelativeLayout mChServiceRlApplicant;
    @Bind(R.id.ch_service_edt_contact)
    EditText  mChServiceEdtContact;
    @Bind(R.id.ch_service_edt_phone)
    EditText  mChServiceEdtPhone;
    @Bind(R.id.ch_service_edt_address)
    EditText  mChServiceEdtAddress;
    @Bind(R.id.ch_service_rl_address)
    RelativeLayout mChServiceRlAddress;
    @Bind(R.id.ch_service_submit_btn)
    TextView  mChServiceSubmitBtn;
    @Bind(R.id.ch_service_tv_change)
    TextView  mChServiceTvChange;
    @Bind(R.id.tv)
    TextView  mTv;
    @Bind(R.id.tv1)
    TextView  mTv1;
    @Bind(R.id.ch_service_edt_medicare_no)
    EditText  mChServiceEdtMedicareNo;
    @Bind(R.id.ch_service_rl_medicare_no)
    RelativeLayout mChServiceRlMedicareNo;
    @Bind(R.id.edt_proxy_name)
    EditText  mEdtProxyName;
    @Bind(R.id.edt_proxy_relative)
    EditText  mEdtProxyRelative;
    @Bind(R.id.edt_proxy_phone)
    EditText  mEdtProxyPhone;
    @Bind(R.id.tv_text)
    TextView  mTvText;
    @Bind(R.id.tv_fetch_notice_way)
    EditText  mTvFetchNoticeWay;
    @Bind(R.id.tv_please_select)
    TextView  mTvPleaseSelect;
    @Bind(R.id.rl_way_of_fetch_notice)
    RelativeLayout mRlWayOfFetchNotice;
    private ActionSheet        mActionSheet;
    private UserEngine         mEngine;
    private Callback           mCallback;
    private EventBus           mEventBus;
    private SaasModelPROTO.KinsfolkVO         mKinsfolkVO;
    private List<SaasModelPROTO.KinsfolkVO>   mKinsfolkListList;
    /**
     * Set true only when the fetched kinsfolk list is empty; while true, tapping the applicant row
     * opens the add screen instead of the picker.
     */
    private boolean            isKinsListNull;
    /**
     * The address currently shown; non-null decides that tapping the address row opens the address
     * list rather than the add-address screen.
     */
    private SaasModelPROTO.UserAddressVO      mAddrDetail;
    private AppInterfaceProto.AddInsureRsp       mAddInsureRsp;
    /**
     * When true, onKeyDown consumes every key press, including back.
     */
    private boolean isCanBack ;

    /**
     * Long-lived request builder that accumulates kinsId, addrId, insureGetType and the text
     * fields across events; each submit builds a fresh message from whatever it holds at that
     * moment.
     */
    AppInterfaceProto.AddInsureReq.Builder mBuilder = AppInterfaceProto.AddInsureReq.newBuilder();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_application_ch_service;
    }

    @Override
    protected void init() {
        // Binding must come first because initView writes to bound views. The callback is
        // registered before initData sends its requests so that their replies reach it.
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        initView();
        initData();
    }

    /**
     * Fetches both lists; the replies arrive in Callback, which picks the default applicant and
     * the default address.
     */
    private void initData() {
        mEngine.getForksList();
        mEngine.getUserAddressList();
    }

    private void initView() {

        // 设置默认联系人信息
        mEdtProxyPhone.setText(AccountManager.getInstance().getPhone());

        // The left back icon simply finishes the screen; no other title-bar action is set.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "新增长护险申请", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onEvent(this, "long_insurance_application_page_enter");
    }


    /**
     * 更改申请人信息后，EventBus会接收到一个Intent，据此更新申请人
     */
    @Subscribe
    public void onEvent(Intent data) {
        // A null Intent leads to a refetch of the kinsfolk list instead of an update from extras.
        ULog.d("onEvent");
        processData(data);
    }

    @Subscribe
    public void onEvent(EmptyEvent event){
        // A bare refresh signal: it reloads both lists, which resets the applicant and address to
        // the server defaults.
        initData();
        ULog.d("onEvent...refreshdata ");
    }
    @Subscribe
    public void onEvent(OnCloseActiviyEvent event){
        // The activity posts this event itself in startApplicationDetailActivity, so it also
        // arrives here and finishes this screen along with any other subscriber.
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters in the reverse role of init, so late engine replies or bus events no longer
        // touch views that unbind has just nulled.
        ButterKnife.unbind(this);
        mEngine.unregister(mCallback);
        mEventBus.unregister(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true (consumed) while isCanBack is set; otherwise the default key handling
        // applies, so back closes the screen.
        return isCanBack ? true : super.onKeyDown(keyCode, event);
    }


    @OnClick({ R.id.ch_service_rl_applicant, R.id.ch_service_edt_applicant, R.id.ch_service_edt_medicare_no
            , R.id.ch_service_rl_address, R.id.ch_service_edt_address, R.id.rl_way_of_fetch_notice
            , R.id.tv_fetch_notice_way, R.id.tv_please_select, R.id.ch_service_submit_btn})
    public void onClick(View view) {
        // One Intent is created per click; only the branches that start another screen fill it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ch_service_rl_applicant:
            case R.id.ch_service_edt_applicant:
                UmengUtils.onEvent(mContext, "long_insurance_application_page_add_applicant_click");
                // 若亲属列表为空，则跳转到新增页面，否则跳转到选择页面
                if (isKinsListNull) {
                    // The add screen is started without a result; per the onEvent comment above,
                    // the new applicant comes back as an EventBus Intent. The "ch" extra of 100 is
                    // also sent on the address paths.
                    intent.setClass(mContext, AddOrEditForksActivity.class);
                    intent.putExtra("flag", AddOrEditForksActivity.FLAG_ADD_FOR_BOOKING);
                    intent.putExtra("ch", 100);
                    startActivity(intent);
                } else {
                    // The picker is started for a result and returns resultCode 200 with a "forks"
                    // extra, which onActivityResult passes to processData.
                    intent.setClass(mContext, HealthPlanActivity_1.class);
                    intent.putExtra("jump_health", 1);
                    startActivityForResult(intent, REQ_CODE_FOR_DARA);
                }
                break;
            case R.id.ch_service_edt_medicare_no:
                // Only logs the analytics event; the field itself is edited in place.
                UmengUtils.onEvent(mContext, "long_insurance_application_page_enter_health_insurance_card_click");
                break;
            case R.id.ch_service_rl_address:
            case R.id.ch_service_edt_address:
                UmengUtils.onEvent(mContext, "long_insurance_application_page_add_contact_information_and_click");
                // 若没有地址则跳到地址添加页面，否则跳到地址列表页面
                if (mAddrDetail != null) {
                    // Both address screens are started for a result with code 101, and
                    // onActivityResult accepts RESULT_OK with an "address" extra from either one.
                    intent.putExtra("jump_health", 1);
                    intent.setClass(mContext, AddressListActivity.class);
                    intent.putExtra("ch", 100);
                    startActivityForResult(intent, REQ_CODE);
                } else {
                    intent.putExtra("key_flag", 0);
                    intent.putExtra("ch", 100);
                    intent.setClass(mContext, AddOrEditAddressActivity.class);
                    startActivityForResult(intent, REQ_CODE_FOR_DARA);
                }
                break;
            case R.id.rl_way_of_fetch_notice:
            case R.id.tv_fetch_notice_way:
            case R.id.tv_please_select:
                // All three notice-way views open the same lazily created sheet.
                getActionSheet().show();
                break;
            case R.id.ch_service_submit_btn:
                // The address text is the one field checked before sending; an empty address shows
                // a toast and sends nothing.
                if (TextUtils.isEmpty(mChServiceEdtAddress.getText().toString().trim())) {
                    CustomToast.makeAndShow("请选择或添加联系信息");
                    break;
                }
                // Copies the free-text fields into mBuilder right before build, so the latest
                // edits are sent.
                getEdtValue();
                UmengUtils.onEvent(mContext, "long_insurance_application_page_submit_button_click");
                // The progress dialog shown here is dismissed by onAddInsureSuccess (on error or
                // on completion) or by onUniversalRequestFail.
                getProgressDlg().show();
                mEngine.addInsureReq(mBuilder.build());
                break;
            default:
                break;
        }
    }

    /**
     * Reads the four fields trimmed and writes them into mBuilder unconditionally, so an empty
     * field is sent as an empty string, not left unset.
     */
    private void getEdtValue() {
        String proxyName = mEdtProxyName.getText().toString().trim();
        String proxyRelative = mEdtProxyRelative.getText().toString().trim();
        String proxyPhone = mEdtProxyPhone.getText().toString().trim();
        String healthCareNO = mChServiceEdtMedicareNo.getText().toString().trim();
        mBuilder.setHealthCareNO(healthCareNO);
        mBuilder.setAgencyName(proxyName);
        mBuilder.setAgencyRelation(proxyRelative);
        mBuilder.setAgencyPhone(proxyPhone);
    }

    /**
     * 获取当前ActionSheet
     */
    protected ActionSheet getActionSheet() {
        // Built once on first use and reused afterwards, so the listener below is attached only
        // once.
        if (null == mActionSheet) {
            mActionSheet = ActionSheet.createMenuSheet(this);
            mActionSheet.addButton("邮寄");
            mActionSheet.addButton("自行领取");
            mActionSheet.addCancelButton(R.string.select_photo_cancel);
            mActionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
                @Override
                public void OnClick(View clickedView, int which) {
                    // Index 0 sets get type 1 and index 1 sets get type 2, and the label shows the
                    // chosen option's text; any other index leaves both unchanged. The sheet
                    // closes in every case.
                    if (which == 0) {
                        mBuilder.setInsureGetType(1);
                        mTvPleaseSelect.setText("邮寄");
                    } else if (which == 1) {
                        mBuilder.setInsureGetType(2);
                        mTvPleaseSelect.setText("自行领取");
                    }
                    mActionSheet.dismiss();
                }
            });
        }
        return mActionSheet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SaasModelPROTO.UserAddressVO addressVO = null;
        // Matches results from both address screens, since both use code 101. Example: the list
        // screen returns RESULT_OK with an "address" extra, the text becomes contacts, four
        // spaces, phone, a newline and the address info, and addrId is set.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE) {
            // With no data the address list is fetched again and the form is updated later by
            // onGetUserAddrListSuccess; addressVO stays null, so nothing is shown here.
            if (data == null) {
                mEngine.getUserAddressList();
            } else {
                // If the extra is missing, mAddrDetail becomes null while the displayed text and
                // addrId are kept.
                addressVO = (SaasModelPROTO.UserAddressVO) data.getSerializableExtra("address");
                mAddrDetail = addressVO;
            }
            if (addressVO != null) {
                mChServiceEdtAddress.setText(mAddrDetail.getContacts() + "    " + mAddrDetail.getPhone() +
                        "\n" + mAddrDetail.getAddressInfo());
                mBuilder.setAddrId(mAddrDetail.getAddrId());
            }
        }
        // The applicant picker signals success with the custom result code 200, which tells it
        // apart from the address flow's RESULT_OK under the same request code.
        if (resultCode == 200 && REQ_CODE_FOR_DARA == requestCode) {
            processData(data);
        }
    }

    /**
     * Shared by the EventBus path and the picker result. A non-null Intent supplies the applicant
     * directly; a null one triggers a refetch, and the applicant is chosen again from the list.
     */
    private void processData(Intent data) {
        if (data != null) {
            mKinsfolkVO = (SaasModelPROTO.KinsfolkVO) data.getSerializableExtra("forks");
            // A returned applicant proves that the list has at least one entry, so later taps go
            // to the picker.
            isKinsListNull = false;
            initApplicant();
        } else {
            // Without data the choice falls back to the server list and its first insure-flagged
            // entry.
            mEngine.getForksList();
        }
    }


    /**
     * Keeps mBuilder.kinsId and the applicant fields in step with mKinsfolkVO: null clears all of
     * them, otherwise they are filled from the record.
     */
    private void initApplicant() {
        if (null == mKinsfolkVO) {
            mBuilder.clearKinsId();
            mChServiceEdtApplicant.setText("");
            mChServiceTvChange.setText("");
            mChServiceEdtMedicareNo.setText("");
            return;
        }
        // The text reads name, age and gender separated by labels, e.g. "Name    年龄  70    性别  "
        // followed by the string DataUtil makes from the sex value. The medicare field is
        // overwritten with the record's own number.
        mBuilder.setKinsId(mKinsfolkVO.getKinsId());
        String gender = DataUtil.getGenderStr(mKinsfolkVO.getSex());
        String applicantInfo = mKinsfolkVO.getName() + "    年龄  " + mKinsfolkVO.getAge()
                + "    性别  " + gender;
        mChServiceEdtApplicant.setText(applicantInfo);
        mChServiceEdtMedicareNo.setText(mKinsfolkVO.getHealthCareNO());
    }


    /**
     * Receives UserEngine replies. Each handler hands the raw response to ResponseEngine, which
     * calls onError for a failed reply or onComplete with the body bytes to parse.
     */
    private class Callback extends UserCallback.Stub {

        @Override
        public void onCheckInsureParamSuccess(InterfaceProto.ResponseItem rsp) {
            super.onCheckInsureParamSuccess(rsp);
            // Only failures are acted on here: the error is shown and the progress dialog is
            // closed, while success needs no action.
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                }

            }).response(rsp);

        }

        @Override
        public void onAddInsureSuccess(InterfaceProto.ResponseItem rsp) {
            super.onAddInsureSuccess(rsp);
            // Reply to the submit from onClick; both branches close the progress dialog shown
            // there.
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    // 申请成功
                    try {
                        // The success toast is shown before parsing, so it appears even if the
                        // body fails to parse; in that case only the stack trace is printed and
                        // mAddInsureRsp keeps its previous value.
                        CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "申请成功", Toast.LENGTH_SHORT).show();
                        mAddInsureRsp = AppInterfaceProto.AddInsureRsp.parseFrom(binBody);
                        String insureNO = mAddInsureRsp.getInsureNO();
                        int score = mAddInsureRsp.getScore();
                        String lastAssessTime = mAddInsureRsp.getLastAssessTime();
                        // The score picks the next screen: -1 opens self-evaluation, -2 opens the
                        // application detail and closes this screen, and any other value, e.g. 85,
                        // shows that score in the assessment dialog.
                        if (-1 == score) {
                            startSelfEvaluateActivity();
                        } else if (-2 ==score) {
                            startApplicationDetailActivity();
                        } else {
                            showAssessScoreDialog();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }).response(rsp);

        }


        /**
         * 获取亲属列表成功，显示列表中第一个带投保标记的亲属VO
         */
        @Override
        public void onGetForksListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetForksListSuccess(rsp);
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // Dismissing here is harmless when no dialog is showing, which is the case for
                    // the fetch made at start-up.
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.ListKinsfolkRsp listKinsfolkRsp = AppInterfaceProto.ListKinsfolkRsp.parseFrom(binBody);
                        // An empty list marks isKinsListNull, so the next applicant tap goes to
                        // the add screen; the hint then asks the user to add an applicant instead
                        // of choosing one.
                        if (0 == listKinsfolkRsp.getKinsfolkListCount()) {
                            isKinsListNull = true;
                            mBuilder.clearKinsId();
                            mChServiceEdtApplicant.setText("");
                            mChServiceEdtApplicant.setHint("添加申请人");
                            mChServiceTvChange.setText("");
                            return;
                        }
                        mChServiceEdtApplicant.setHint("选择申请人");
                        isKinsListNull = false;
                        mKinsfolkListList = listKinsfolkRsp.getKinsfolkListList();
                        // Reset before the search so that a list with no flagged entry leaves no
                        // applicant and initApplicant clears the form.
                        mKinsfolkVO = null;
                        // Takes the first entry whose insure flag is set. Example: for [A
                        // unflagged, B flagged, C flagged] the applicant is B.
                        for (SaasModelPROTO.KinsfolkVO temp : mKinsfolkListList){
                            if (temp.getInsureFlag()){
                                mKinsfolkVO = temp;
                                break;
                            }
                        }
                        initApplicant();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }

        @Override
        public void onGetUserAddrListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetUserAddrListSuccess(rsp);

            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.ListUserAddressRsp addressRsp = AppInterfaceProto.ListUserAddressRsp.parseFrom(binBody);
                        List<SaasModelPROTO.UserAddressVO> addressVOList = addressRsp.getUserAddressVOList();
                        // With no addresses, addrId and mAddrDetail are cleared, so the next
                        // address tap opens the add-address screen.
                        if (0 == addressRsp.getUserAddressVOCount()) {
                            mBuilder.clearAddrId();
                            mChServiceEdtAddress.setText("");
                            mAddrDetail = null;
                            return;
                        }
                        // The first address in the server's list becomes the default, overriding
                        // any earlier pick.
                        mAddrDetail = addressVOList.get(0);
                        mChServiceEdtAddress.setText(mAddrDetail.getContacts() + "    " + mAddrDetail.getPhone() +
                                "\n" + mAddrDetail.getAddressInfo());
                        mBuilder.setAddrId(mAddrDetail.getAddrId());
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            // Covers transport-level failures of any request: it closes the progress dialog and
            // shows the message mapped from the error code.
            getProgressDlg().dismiss();
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }

    /**
     * Reads the insure number from mAddInsureRsp, so it runs only after a parsed submit reply.
     * Posting OnCloseActiviyEvent closes every subscribed screen, this one included, and finish
     * closes this one directly as well.
     */
    private void startApplicationDetailActivity() {
        Intent intent = new Intent(mContext, ApplicationDetailActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("insure_no", mAddInsureRsp.getInsureNO());
        startActivity(intent);
        mEventBus.post(new OnCloseActiviyEvent());
        finish();
    }

    /**
     * Shows the previous assessment score and time from the submit reply. The dialog can't be
     * cancelled, so the user must choose either keeping the score, which goes to detail, or
     * re-evaluating.
     */
    private void showAssessScoreDialog(){
        View view = View.inflate(this, R.layout.dialog_assess_score,null);
        final Dialog dialog = DialogUtil.getNormalCustomDialog(this, view);
        /* 显示分数*/
        TextView tvScore = (TextView) findViewById(view, R.id.dialog_assess_score);
        TextView tvLastTime = (TextView) findViewById(view, R.id.dialog_assess_lasttime);
        tvScore.setText("上次评估分数    "+mAddInsureRsp.getScore()+"分");
        tvLastTime.setText("上次评估时间    "+mAddInsureRsp.getLastAssessTime());
        /* 不更新评估*/
        TextView tvSubmit = (TextView) findViewById(view, R.id.dialog_assess_submit);
        /* 重新评估*/
        TextView tvReEvaluate = (TextView) findViewById(view, R.id.dialog_assess_reevaluate);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before either screen starts; re-evaluating leaves this
                // activity open, while keeping the score finishes it.
                dialog.dismiss();
                switch (v.getId()){
                    case R.id.dialog_assess_submit:
                        startApplicationDetailActivity();
                        break;
                    case R.id.dialog_assess_reevaluate:
                        startSelfEvaluateActivity();
                        break;
                }
            }
        };
        tvSubmit.setOnClickListener(onClickListener);
        tvReEvaluate.setOnClickListener(onClickListener);

        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Sends the applicant's id card number from mKinsfolkVO, together with the insure number and
     * the addrId and kinsId that mBuilder holds, so it relies on an applicant being set when it
     * runs; this screen stays open behind it.
     */
    void startSelfEvaluateActivity(){
        Intent intent = new Intent();
        intent.setClass(mContext, SelfEvaluateActivity.class);
        intent.putExtra("flag", 1);
        intent.putExtra("id_card_no", mKinsfolkVO.getIdCardNo());
        intent.putExtra("insure_no", mAddInsureRsp.getInsureNO());
        intent.putExtra("address_id", mBuilder.getAddrId());
        intent.putExtra("kinds_id", mBuilder.getKinsId());
        startActivity(intent);
    }
}
