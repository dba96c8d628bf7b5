/*
 * Shows a form for adding a bank card, or for editing one when the intent's flag extra is 1. init
 * binds the views, registers a callback with UserEngine, reads the extras and, in edit mode, fills
 * the fields and the request builder from the passed card. While the user types, the card-number
 * field is reformatted with spaces and the cursor is put back in place. The button copies the
 * three fields into the shared builder, shows a progress dialog and sends an add or update
 * request. The callback runs the response through ResponseEngine, shows a toast for the outcome,
 * and on success posts an "addBankCard" event and closes the activity.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.ClearEditText;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class AddBankCardActivity extends BaseActivity {


    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.edt_name)
    ClearEditText mEdtName;
    @Bind(R.id.tv_num)
    TextView mTvNum;
    @Bind(R.id.edt_card_num)
    ClearEditText mEdtCardNum;
    @Bind(R.id.tv_branch)
    TextView mTvBranch;
    @Bind(R.id.edt_card_branch)
    ClearEditText mEdtCardBranch;
    @Bind(R.id.tv_textbtn)
    TextView mTvTextbtn;


    private Callback mCallback;

    /**
     * A single builder is reused for every submit. collectEdtValue overwrites all three fields
     * before each request, so the values filled in for edit mode are replaced by whatever the
     * fields hold.
     */
    AppInterfaceProto.AddUserBankReq.Builder mBuilder = AppInterfaceProto.AddUserBankReq.newBuilder();

    private UserEngine mEngine;

    /**
     * 1 means edit mode. A missing extra gives -1, which means add mode.
     */
    private int mFlag;

    private SaasModelPROTO.UserBank mBankInfo;

    /**
     * The cursor position worked out in onTextChanged and applied in afterTextChanged.
     */
    private int deleteSelect;

    /**
     * The last spaced card-number text. Reformatting is skipped until it has been set once.
     */
    private String lastString;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_bankcard;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        mCallback = new Callback();
        mEngine = new UserEngine();
        mEngine.register(mCallback);

        // In edit mode the bank extra must be present, since initView calls its getters without a
        // null check.
        mFlag = getIntent().getIntExtra("flag", -1);
        mBankInfo = (SaasModelPROTO.UserBank) getIntent().getSerializableExtra("bank");

        initView();
        initEvent();
    }

    private void initEvent() {
        mEdtCardNum.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {

            }

            // An insertion at position 0 is skipped, which covers the first character typed and
            // the whole-text replace done by setText. Otherwise the spaced text is compared with
            // lastString: if it is no longer, as after a deletion, the cursor stays at the edit
            // start; if it grew, the cursor goes to the end.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start == 0 && count > 0) {
                    return;
                } else {
                    String content = mEdtCardNum.getText().toString().trim();
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(lastString)) {
                        return;
                    } else {
                        String speaceString = StringUtils.addSpeaceByCredit(content);
                        if (speaceString.length() <= lastString.length()) {
                            deleteSelect = start;
                        } else {
                            deleteSelect = speaceString.length();
                        }
                    }
                }
            }

            @Override public void afterTextChanged(Editable s) {
                String etContent = mEdtCardNum.getText().toString().trim();
                if (!TextUtils.isEmpty(etContent)) {
                    String addedSpaceString = StringUtils.addSpeaceByCredit(etContent);
                    lastString = addedSpaceString;
                    // setText runs the watcher again. The text is only replaced when spacing
                    // changes it, so the nested call makes no change once the spaced text comes
                    // back the same.
                    if (!etContent.equals(addedSpaceString)) {
                        mEdtCardNum.setText(addedSpaceString);
                        // The position is limited to the text length, because setSelection beyond
                        // the end throws.
                        mEdtCardNum.setSelection(deleteSelect > addedSpaceString.length() ? addedSpaceString.length() : deleteSelect);
                    }
                }
            }
        });
    }

    private void initView() {

        mTitleBar.setTitle(R.drawable.ic_title_back, "", "添加银行卡", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

        if (mFlag == 1) {

            String name = mBankInfo.getCardholderName();
            mEdtName.setText(name);
            mEdtName.setSelection(name.length());

            String cardNO = mBankInfo.getCardNO();
            mEdtCardNum.setText(cardNO);

            String bankBranch = mBankInfo.getBankBranch();
            mEdtCardBranch.setText(bankBranch);

            mBuilder.setCardholderName(name);
            mBuilder.setCardNO(cardNO);
            mBuilder.setBankBranch(bankBranch);
            mTvTextbtn.setText("确认修改");
            mTitleBar.setTitle("修改银行卡");
        }

    }

    /**
     * The progress dialog is dismissed only by the response callbacks, so it stays visible until
     * the engine reports back.
     */
    @OnClick(R.id.tv_textbtn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_textbtn:
                collectEdtValue();
                getProgressDlg().show();
                if (mFlag == 1) {
                    mEngine.updateUserBankCard(mBuilder);
                } else {
                    mEngine.addUserBankCard(mBuilder);
                }
                break;
        }
    }

    private void collectEdtValue() {

        String name = mEdtName.getText().toString().trim();
        // Every two-space run is removed from the number. Single spaces are kept.
        String cardNum = mEdtCardNum.getText().toString().trim().replace("  ", "");
        String cardBranch = mEdtCardBranch.getText().toString().trim();
        mBuilder.setCardholderName(name);
        mBuilder.setCardNO(cardNum);
        mBuilder.setBankBranch(cardBranch);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Unregistering here keeps the engine from calling back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    private class Callback extends UserCallback.Stub {

        @Override
        public void onAddBankCardSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetBankListSuccess(rsp);
            // ResponseEngine decides the outcome. An error shows the server's message and keeps
            // the form open. Success shows 修改 or 添加 followed by 成功, depending on mFlag.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String message, ByteString binBody) {
                    CustomToast.makeAndShow(message);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    String tips;
                    if (mFlag == 1) {
                        tips = "修改";
                    } else {
                        tips = "添加";
                    }
                    CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, tips + "成功", Toast.LENGTH_SHORT).show();
                    // Other listeners can watch for this string event to learn that the card list
                    // changed, before this screen finishes.
                    EventBus.getDefault().post("addBankCard");
                    finish();
                }
            });
            engine.response(rsp);
        }
    }
}
