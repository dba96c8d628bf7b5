/*
 * Collects a family member's name, sex, age, ID card and medicare numbers, checks them, and sends
 * either an add or an update request through UserEngine. The results come back on the inner
 * Callback. In edit mode, init first shows the passed record and then asks for the full one, which
 * showKins writes over the form when it arrives. After a successful save, the response body is
 * parsed into a KinsfolkVO, and finishWithKins returns it and closes the screen. The Callback is
 * registered in init and unregistered in onDestroy, and each shown callback path dismisses the
 * progress dialog that was opened before its request.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds or edits a family member. "flag": 0 add, 1 edit the KinsfolkVO in "bean", 2 add from a
 * booking, 5 add an insurance applicant. "ch" 100 is the long-term-care flow, which needs the ID
 * card and medicare numbers. A saved member goes back as "forks" with result code 200; an add
 * with flag 2 and ch 100 is also posted on EventBus, because ApplicationCHService starts this
 * screen without waiting for a result.
 */
public class AddOrEditForksActivity extends BaseActivity {

    /**
     * Counts as edit only when a bean was passed too; see isEdit.
     */
    public static final int FLAG_EDIT = 1;
    public static final int FLAG_ADD_FOR_BOOKING = 2;
    /**
     * Used both for the result with data and for the result without data, so a caller has to look
     * for the "forks" extra to tell them apart.
     */
    public static final int RESULT_CODE = 200;

    private TitleBar mTitleBar;
    private EditText mEdtName;
    private EditText mEdtAge;
    private EditText mEdtIdCard;
    private EditText mEdtMedicare;
    private RadioButton mRbMan;
    private RadioButton mRbWoman;

    private UserEngine mEngine;
    private Callback mCallback;
    private int mFlag;
    private int mCh;
    /**
     * The record passed in "bean". It may be null, and then even flag 1 is treated as an add.
     */
    private SaasModelPROTO.KinsfolkVO mBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_add_or_edit_forks;
    }

    @Override
    protected void init() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mEdtName = (EditText) findViewById(R.id.forks_edt_name);
        mEdtAge = (EditText) findViewById(R.id.forks_edt_age);
        mEdtIdCard = (EditText) findViewById(R.id.forks_edt_idcard);
        mEdtMedicare = (EditText) findViewById(R.id.forks_edt_medicare);
        mRbMan = (RadioButton) findViewById(R.id.forks_rb_man);
        mRbWoman = (RadioButton) findViewById(R.id.forks_rb_woman);

        // flag defaults to 0 and ch to -1, so a start with no extras is a plain add with no
        // long-term-care checks.
        mFlag = getIntent().getIntExtra("flag", 0);
        mCh = getIntent().getIntExtra("ch", -1);
        mBean = (SaasModelPROTO.KinsfolkVO) getIntent().getSerializableExtra("bean");

        mEngine = new UserEngine();
        mCallback = new Callback();
        // Registered before the getKinsInfo call further down, whose reply comes through this
        // callback.
        mEngine.register(mCallback);

        String title;
        if (isEdit()) {
            // The title depends on both mode and flow, which gives four combinations; ch 100 uses
            // the applicant wording.
            title = mCh == 100 ? "完善参保人信息" : "编辑家庭成员";
        } else {
            title = mCh == 100 ? "添加参保人" : "添加家庭成员";
        }
        mTitleBar.setTitle(R.drawable.ic_title_back, "返回", title, 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        // The tip appears only in the flow where save also requires the ID card and medicare
        // numbers.
        if (mCh == 100) {
            findViewById(R.id.forks_tv_tips).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.forks_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        if (isEdit()) {
            // The row's values fill the form at once, and showKins runs again with the server's
            // copy, which replaces them.
            showKins(mBean);
            // The list row may lack some fields, so the full record is fetched.
            getProgressDlg().setMessage(R.string.loading).show();
            // Sends both the kinsId and the ID card number from the row as lookup keys.
            mEngine.getKinsInfo(mBean.getKinsId(), mBean.getIdCardNo());
        }
    }

    private boolean isEdit() {
        // Flag 1 without a bean falls back to add mode, so save never reads the kinsId of a null
        // bean.
        return mFlag == FLAG_EDIT && mBean != null;
    }

    /**
     * Sex 1 checks the man button and sex 2 the woman button; any other value leaves both buttons
     * as they were. An age of 0 or less shows an empty field, which the user must fill before save
     * goes through.
     */
    private void showKins(SaasModelPROTO.KinsfolkVO vo) {
        mEdtName.setText(vo.getName());
        // Puts the cursor after the last character of the name.
        mEdtName.setSelection(mEdtName.getText().length());
        if (vo.getSex() == 1) {
            mRbMan.setChecked(true);
        } else if (vo.getSex() == 2) {
            mRbWoman.setChecked(true);
        }
        mEdtAge.setText(vo.getAge() > 0 ? String.valueOf(vo.getAge()) : "");
        mEdtIdCard.setText(vo.getIdCardNo());
        mEdtMedicare.setText(vo.getHealthCareNO());
    }

    private String getValue(EditText edt) {
        // Trimmed, so a field holding only spaces counts as empty in save's checks.
        return edt.getText().toString().trim();
    }

    /**
     * Checks the name, then the sex, then the age, and for ch 100 the ID card and then the
     * medicare number. The first failure shows a toast and returns without sending anything.
     */
    private void save() {
        String name = getValue(mEdtName);
        String age = getValue(mEdtAge);
        String idCard = getValue(mEdtIdCard);
        String medicare = getValue(mEdtMedicare);
        // Gives 1 for the man button, 2 for the woman button and 0 when neither is checked, which
        // the sex check below rejects.
        int sex = mRbMan.isChecked() ? 1 : (mRbWoman.isChecked() ? 2 : 0);
        if (TextUtils.isEmpty(name)) {
            CustomToast.makeAndShow("请输入姓名");
            return;
        }
        if (sex == 0) {
            CustomToast.makeAndShow("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(age)) {
            CustomToast.makeAndShow("请输入年龄");
            return;
        }
        if (mCh == 100 && TextUtils.isEmpty(idCard)) {
            CustomToast.makeAndShow("请输入身份证号");
            return;
        }
        if (mCh == 100 && TextUtils.isEmpty(medicare)) {
            CustomToast.makeAndShow("请输入医保卡号");
            return;
        }
        AppInterfaceProto.KinsfolkReq.Builder builder = AppInterfaceProto.KinsfolkReq.newBuilder();
        builder.setName(name);
        builder.setSex(sex);
        builder.setAge(Integer.parseInt(age));
        // Outside ch 100 these may be empty strings, and they are sent as they are.
        builder.setIdCardNo(idCard);
        builder.setHealthCareNO(medicare);
        // The dialog stays up until onSaved's listener or onUniversalRequestFail dismisses it.
        getProgressDlg().setMessage(R.string.loading_save).show();
        if (isEdit()) {
            // Only an update carries the kinsId; an add leaves it unset.
            builder.setKinsId(mBean.getKinsId());
            mEngine.updateForks(builder.build());
        } else {
            mEngine.addForksReq(builder.build());
        }
    }

    /**
     * Hands the saved member back. Without a parsed member the result carries no data, and the
     * callers then reload their lists.
     */
    private void finishWithKins(SaasModelPROTO.KinsfolkVO vo) {
        if (vo == null) {
            setResult(RESULT_CODE);
        } else {
            Intent data = new Intent();
            data.putExtra("forks", vo);
            // The same Intent that is set as the result is posted, so the subscriber also finds
            // the member under "forks".
            if (!isEdit() && mFlag == FLAG_ADD_FOR_BOOKING && mCh == 100) {
                EventBus.getDefault().post(data);
            }
            setResult(RESULT_CODE, data);
        }
        // Runs in both branches, so a successful save always closes the screen.
        finish();
    }

    /**
     * Returns null when the body does not parse or has no kinsfolk field, which sends
     * finishWithKins into its branch with no data.
     */
    private SaasModelPROTO.KinsfolkVO parseKins(ByteString binBody) {
        try {
            AppInterfaceProto.KinsfolkRsp rsp = AppInterfaceProto.KinsfolkRsp.parseFrom(binBody);
            return rsp.hasKinsfolk() ? rsp.getKinsfolk() : null;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        mEngine.unregister(mCallback);
    }

    /**
     * The add and update results share onSaved, and the full-record fetch has its own handler.
     */
    private class Callback extends UserCallback.Stub {

        @Override
        public void onAddForksListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onAddForksListSuccess(rsp);
            // Add and update differ only in the success text passed on.
            onSaved(rsp, R.string.add_success);
        }

        @Override
        public void onUpdateForksListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onUpdateForksListSuccess(rsp);
            onSaved(rsp, R.string.edit_success);
        }

        /**
         * ResponseEngine routes the item to onError, which keeps the screen open with the server's
         * message so the user can try again, or to onComplete, which shows successMsg and then
         * returns the parsed member.
         */
        private void onSaved(InterfaceProto.ResponseItem rsp, final int successMsg) {
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String msg, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(msg);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, successMsg, Toast.LENGTH_SHORT).show();
                    finishWithKins(parseKins(binBody));
                }
            }).response(rsp);
        }

        @Override
        public void onGetKinsInfoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetKinsInfoSuccess(rsp);
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String msg, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(msg);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        // The detail reply is a GetKinsfolkRsp, a different message from the
                        // KinsfolkRsp that parseKins reads from save replies.
                        AppInterfaceProto.GetKinsfolkRsp kinsRsp = AppInterfaceProto.GetKinsfolkRsp.parseFrom(binBody);
                        // Without a kinsfolk field, the form keeps the values taken from the list
                        // row.
                        if (kinsRsp.hasKinsfolk()) {
                            showKins(kinsRsp.getKinsfolk());
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure also leaves the row's values in place, with only a stack
                        // trace printed.
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            CustomToast.makeAndShow(ResultMessage.getErrorCodeMessage(mContext, errCode));
        }
    }
}
