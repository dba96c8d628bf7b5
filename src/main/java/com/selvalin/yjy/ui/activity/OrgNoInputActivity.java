/*
 * Takes an organisation number typed by the user, asks the server for the matching hospital record
 * and forwards to HosptlServiceActivity. init binds views, registers a callback with a UserEngine
 * and reads the org from the intent. The next button is enabled only while the field has text.
 * onClick sends the query and disables the button. The callback re-enables the button, then
 * branches on the response flag: 0 forwards at once, 1 asks through a dialog whether to continue,
 * and any other value shows the server's error text.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.ModelPROTO;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.ClearEditText;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;

/**
 * 填写机构号 页面
 */
public class OrgNoInputActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.edt_orgno)
    ClearEditText mEdtOrgno;
    @Bind(R.id.tv_next)
    TextView mTvNext;
    @Bind(R.id.tv_error_msg)
    TextView mTvErrorMsg;

    private UserEngine mEngine;
    /**
     * The engine delivers query results to this callback, which is registered in init.
     */
    private Callback mCallback;
    /**
     * Read from the "org" extra in init; onClick calls getOrgId on it, so the screen expects that
     * extra to be present.
     */
    private SaasModelPROTO.OrgVO mOrgVO;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_org_no_input;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
        mOrgVO = (SaasModelPROTO.OrgVO) getIntent().getSerializableExtra("org");
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "住院护理", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null);
        // The button starts disabled because the field is empty on entry. Whitespace-only text
        // still enables it, even though onClick trims the value it sends.
        mTvNext.setEnabled(false);
        mEdtOrgno.setOnTextChangeListener(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(String s) {
                if (s.length() > 0) {
                    mTvNext.setEnabled(true);
                } else {
                    mTvNext.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.tv_next)
    public void onClick(View view) {
        //根据输入的机构号查询用户信息
        String orgNo = mEdtOrgno.getText().toString().trim();
        getProgressDlg().show();
        // The result arrives later in Callback, and the button stays disabled until then so a
        // second query cannot be sent meanwhile.
        mEngine.getUserInfoByOrgNo(orgNo, mOrgVO.getOrgId());
        mTvNext.setEnabled(false);
    }

    private class Callback extends UserCallback.Stub {
        @Override
        public void onGetUserInfoByOrgNoSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetUserInfoByOrgNoSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // Both the error and success paths dismiss the progress dialog shown in
                    // onClick and re-enable the button so the user can retry.
                    mTvNext.setEnabled(true);
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    mTvNext.setEnabled(true);
                    try {
                        AppInterfaceProto.GetUserInfoByOrgNORsp userInfo = AppInterfaceProto.GetUserInfoByOrgNORsp.parseFrom(binBody);
                        ModelPROTO.HospitalBra bra = userInfo.getBra();
                        int rspFlag = userInfo.getRspFlag();
                        // Cleared before branching so an earlier error message does not stay
                        // visible after a found or not-found result.
                        mTvErrorMsg.setText("");
                        if (rspFlag == 0) {
                            // Flag 200 is not -1, so jumpToCreateOrder forwards the record without
                            // adding the typed number.
                            jumpToCreateOrder(bra, 200);
                        } else if (rspFlag == 1) {
                            //提示不存在
                            showFileDialog(bra);
                        } else {
                            //其他错误信息
                            mTvErrorMsg.setText(userInfo.getErrorMsg());
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A body that fails to parse is only logged; the button is already
                        // re-enabled and no message is shown to the user.
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }
    }

    private void jumpToCreateOrder(ModelPROTO.HospitalBra bra, int flag) {
        // Reusing the launching intent keeps its existing extras, such as org, and only changes
        // the target class.
        Intent intent = getIntent();
        intent.setClass(mContext, HosptlServiceActivity.class);
        //未查询到住院信息时带上输入的机构号
        if (flag == -1) {
            String orgNO = mEdtOrgno.getText().toString().trim();
            intent.putExtra("orgNO", orgNO);
        }
        intent.putExtra("bra", bra);
        intent.putExtra("flag", flag);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void showFileDialog(final ModelPROTO.HospitalBra bra) {
        AlertView mAlertViewExt = new AlertView("未查询到该陪护人的住院信息，是否继续下单？", "",
                "重新输入",
                new String[]{"继续下单"},
                null,
                mContext,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Choosing the non-cancel item continues with flag -1, so the typed number is
                // attached; the cancel position forwards nothing and leaves the input on this
                // screen.
                if (position != AlertView.CANCELPOSITION) {
                    jumpToCreateOrder(bra, -1);
                }
            }
        });
        mAlertViewExt.show();
    }
}
