/*
 * Shows the user's bank card and lets them add or change it. init binds the views and registers a
 * Callback on a UserEngine. Every onResume asks the engine for the bank list, so the screen
 * reloads after returning from AddBankCardActivity. The callback parses the ListBankRsp, then
 * shows either the empty hint or the first card, and sets mBankInfo and mFlag. The text button
 * reads those two values to choose between the real-name prompt and opening AddBankCardActivity.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.StringUtils;

/**
 * 我的银行卡
 */
public class BankCardActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.tv_bank_card_null)
    TextView mTvBankCardNull;
    @Bind(R.id.bank_name)
    TextView mBankName;
    @Bind(R.id.bank_type)
    TextView mBankType;
    @Bind(R.id.rl_bank_card)
    RelativeLayout mRlBankCard;
    @Bind(R.id.tv_textbtn)
    TextView mTvTextbtn;
    @Bind(R.id.bank_card_num)
    TextView mBankCardNum;

    /**
     * Receives the engine's results; as an inner class it updates this activity's views, mBankInfo
     * and mFlag directly.
     */
    private Callback mCallback;
    private UserEngine mEngine;
    /**
     * Holds the bank of the first card in the latest list response, or null when the list is
     * empty; it is passed as "bank" to AddBankCardActivity.
     */
    private SaasModelPROTO.UserBank mBankInfo;

    //0表示添加银行卡，1表示修改银行卡
    private int mFlag = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);

        mCallback = new Callback();
        mEngine = new UserEngine();
        mEngine.register(mCallback);
        initView();
    }

    private void initView() {

        mTitleBar.setTitle(R.drawable.ic_title_back, "", "我的银行卡", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.getBankCardList();
    }

    @OnClick(R.id.tv_textbtn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_textbtn:
                SaasModelPROTO.UserVO userInfo = AccountManager.getInstance().getUserInfo();
                boolean isReal = userInfo.getIsReal();
                // The real-name check applies only when adding. With mFlag 1 the user goes
                // straight to the edit screen. With mFlag 0 and isReal false the alert is shown.
                // With mFlag 0 and isReal true, AddBankCardActivity opens with flag 0 and a null
                // bank.
                if(mFlag != 1 && !isReal){
                    AlertView mAlertView = new AlertView("根据《非银行支付机构网络支付业务管理办法》要求，网上提现需实名认证", "", "取消", new String[]{"去实名"}, null,
                            this, AlertView.Style.Alert, new OnItemClickListener(){
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The only non-cancel button opens RealNameActivity with flag 1 and
                            // closes this screen.
                            if (position != AlertView.CANCELPOSITION) {
                                Bundle bundle=new Bundle();
                                bundle.putInt("flag",1);
                                startActivity(RealNameActivity.class,bundle);
                                finish();
                            }
                        }
                    });
                    mAlertView.show();
                }else{
                    Bundle bundle=new Bundle();
                    bundle.putInt("flag",mFlag);
                    bundle.putSerializable("bank",mBankInfo);
                    startActivity(AddBankCardActivity.class,bundle);
                }
                break;
        }
    }

    private class Callback extends UserCallback.Stub {
        @Override
        public void onGetBankListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetBankListSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {

                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.ListBankRsp bankRsp = AppInterfaceProto.ListBankRsp.parseFrom(binBody);
                        // An empty list resets the screen to the add state: the add text, a
                        // visible hint, the card panel hidden, mBankInfo null and mFlag 0. This
                        // keeps the button's later choice consistent with what is shown.
                        if(bankRsp.getBankListCount() == 0){
                            mTvTextbtn.setText("添加银行卡");
                            mTvBankCardNull.setVisibility(View.VISIBLE);
                            mRlBankCard.setVisibility(View.GONE);
                            mBankInfo = null;
                            mFlag = 0;
                        }else{
                            mTvTextbtn.setText("修改银行卡");
                            mTvBankCardNull.setVisibility(View.INVISIBLE);
                            mFlag = 1;

                            // Only the first entry is displayed even if several cards come back.
                            // The number shown is the entry's getCardNOStr text, not the raw card
                            // number.
                            SaasModelPROTO.UserBankVO bankvo = bankRsp.getBankList(0);
                            mBankInfo = bankvo.getBank();
                            mRlBankCard.setVisibility(View.VISIBLE);
                            mBankName.setText(mBankInfo.getBankName());
                            // Bank type 0 is shown as a debit card and any other value as a credit
                            // card.
                            mBankType.setText(mBankInfo.getBankType() == 0 ? "储蓄卡" : "信用卡");
                            StringUtils.processBankcardNum(mBankInfo.getCardNO());
                            mBankCardNum.setText(bankvo.getCardNOStr());
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Hands the raw response to the engine built above, which reports back through the
            // listener.
            engine.response(rsp);
        }
    }

}
