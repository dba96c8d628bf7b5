/*
 * Shows one application record: its number, submit time, person, ID number, self-evaluation score
 * and a timeline of steps, with a bottom action that books a service, force-submits or dials
 * support. init binds the views and registers a UserEngine callback and the EventBus; initData
 * then reads the insure_no extra, and initAndRefreshData shows a progress dialog and requests the
 * record. Callback parses the reply into mGetInsureRsp, and refreshUI fills the views from it; the
 * click handlers read that same response, so they do nothing until it has loaded. A ForcePayEVent
 * or a successful return from self-evaluation requests the record again, and a "close" string
 * event or a successful force-submit ends the activity.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.event.ForcePayEVent;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.XRichText;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.PhoneUtils;
import com.selvalin.yjy.utils.ULog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplicationDetailActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.bottom_btn)
    TextView mBottomBtn;
    @Bind(R.id.item_order_no)
    TextView mItemOrderNo;
    @Bind(R.id.item_order_time)
    TextView mItemOrderTime;
    @Bind(R.id.item_order_name)
    TextView mItemOrderName;
    @Bind(R.id.item_order_id)
    TextView mItemOrderId;
    @Bind(R.id.item_order_score)
    TextView mItemOrderScore;
    @Bind(R.id.textView13)
    TextView mTextView13;


    private UserEngine mEngine;//数据请求引擎
    /**
     * Created with no data in initView; rows appear only when refreshUI hands it the timeline
     * list.
     */
    private TimeLineAdapter mAdapter;
    /**
     * Request code for the self-evaluation screen; onActivityResult reloads only for this code.
     */
    private static final int REQ_CODE = 100;
    private Callback mCallback;
    /**
     * Taken from the insure_no extra and is null if the extra is absent; it is sent with both the
     * detail request and the force-submit request.
     */
    private String mInsureNo;
    /**
     * Null until the first reply parses, and replaced on every reload; onClick and the long-press
     * handler check it before use.
     */
    private AppInterfaceProto.GetInsureRsp mGetInsureRsp;
    private EventBus mEventBus;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_application_detail;
    }

    /**
     * Binding must come first because initView uses mTitleBar, and mCallback is registered before
     * initData sends the request so that the reply has a receiver.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        initView();
        initData();
        initEvent();
    }

    //初始化view
    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "申请详情", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        // The adapter starts with null data, so the list is empty until refreshUI calls
        // setNewData.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TimeLineAdapter(R.layout.item_time_line, null);
        mRecyclerView.setAdapter(mAdapter);
    }

    //初始化数据
    private void initData() {
        // The flag defaults to -1 when the extra is missing, and only the value 1 changes the
        // title bar.
        int flag = getIntent().getIntExtra("flag", -1);
        mInsureNo = getIntent().getStringExtra("insure_no");
        if (flag == 1) {
            mTitleBar.setRightTextColor(getResources().getColor(R.color.app_color));
            // This call replaces the bar set up in initView, leaving no back icon and no left
            // listener; the right text opens MyApplicationListActivity and closes this screen.
            mTitleBar.setTitle(0, "", "申请详情", 0, "申请列表", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, MyApplicationListActivity.class));
                    finish();
                }
            });
        }
        initAndRefreshData();
    }

    private void initAndRefreshData() {
        // The dialog stays up until one of the Callback methods dismisses it.
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getInsureReq(mInsureNo);
    }


    @Subscribe
    public void onEvent(ForcePayEVent eVent) {
        initAndRefreshData();
    }

    /**
     * Every String posted on the default bus arrives here, and only exactly "close" ends the
     * activity.
     */
    @Subscribe
    public void onEvent(String eVent) {
        if (TextUtils.equals(eVent,"close"))
            finish();
    }

    @OnClick({R.id.item_order_score, R.id.bottom_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_order_score://评估
                // Only a score of -1 opens self-evaluation; refreshUI also disables this view for
                // every other score it handles.
                if (mGetInsureRsp != null && mGetInsureRsp.getScore() == -1)
                    startSelfEvaluateActivity();
                break;
            case R.id.bottom_btn: //联系客服
                // Status 4 wins over forceFlag 3, and anything else dials kfPhone; for example,
                // status 4 with forceFlag 3 opens SelectServiceActivity. refreshUI picks the
                // button label in the same order.
                if (mGetInsureRsp != null) {
                    String descText = "";
                    if (mGetInsureRsp.getStatus() == 4) {//马上预约服务
                        Bundle bundle = new Bundle();
                        bundle.putString("insure_no", mGetInsureRsp.getInsureNO());
                        startActivity(SelectServiceActivity.class, bundle);
                    } else if (mGetInsureRsp.getForceFlag() == 3) {//强制提交
                        mGetInsureRsp.getDepositFee();
                        // descText stays empty unless the status is 50, so in every other case the
                        // dialog shows no text.
                        if (mGetInsureRsp.getStatus() == 50)
                            descText = "继续提交, 我们会派专业护士上门为您评估";
                        showAlertDialog(descText);
                    } else {
                        PhoneUtils.dial(mGetInsureRsp.getKfPhone());
                    }
                }
                break;
        }
    }

    //提交确认提示框
    private void showAlertDialog(String descText) {
        // A new dialog view is inflated on every call, so the listeners below belong only to this
        // dialog.
        final View view = View.inflate(this, R.layout.dialog_force_to_application, null);
        final Dialog dialog = DialogUtil.getNormalCustomDialog(this, view);

        TextView tv = (TextView) findViewById(view, R.id.dialog_assess_score);
        tv.setText(descText);
        TextView tvSubmit = (TextView) findViewById(view, R.id.dialog_assess_submit);
        TextView tvReEvaluate = (TextView) findViewById(view, R.id.dialog_assess_reevaluate);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before either button acts.
                dialog.dismiss();
                switch (v.getId()) {
                    // This button only closes the dialog.
                    case R.id.dialog_assess_submit:
                        break;
                    // This button shows the progress dialog and force-submits mInsureNo; the reply
                    // arrives in onForceSubmitInsureSuccess or onUniversalRequestFail.
                    case R.id.dialog_assess_reevaluate:
                        getProgressDlg().show();
                        mEngine.forceSubmitInsure(mInsureNo);
                        break;
                }
            }
        };
        tvSubmit.setOnClickListener(onClickListener);
        tvReEvaluate.setOnClickListener(onClickListener);

        dialog.show();
    }


    private void startForceApplicationActivity() {
        Intent intent = new Intent(mContext, ForceApplicationActivity.class);
        intent.putExtra("money", mGetInsureRsp.getDepositFee());
        intent.putExtra("usePurse", mGetInsureRsp.getUsePurse());
        intent.putExtra("purse_money", mGetInsureRsp.getPurse());
        intent.putExtra("insure_no", mGetInsureRsp.getInsureNO());
        startActivity(intent);
    }

    private void initEvent() {
        mItemOrderNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false before the record has loaded leaves the long press unconsumed
                // and copies nothing.
                if (mGetInsureRsp == null)
                    return false;
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(mGetInsureRsp.getInsureNO());
                CustomToast.makeText(ApplicationDetailActivity.this, CustomToast.ICON_SUCCESS, "复制成功", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    //启动自评或去评估
    private void startSelfEvaluateActivity() {
        // Reached only from onClick after a null check on mGetInsureRsp; the ID number and
        // application number come from that response. Starting it for a result lets
        // onActivityResult reload the record.
        Intent intent = new Intent();
        intent.setClass(mContext, SelfEvaluateActivity.class);
        intent.putExtra("flag", 2);
        intent.putExtra("id_card_no", mGetInsureRsp.getIdcard());
        intent.putExtra("insure_no", mGetInsureRsp.getInsureNO());
        startActivityForResult(intent, REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the shown data as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE) {
                initAndRefreshData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering the engine callback and the bus stops replies and events from reaching
        // this activity after its views have been unbound.
        super.onDestroy();
        ButterKnife.unbind(this);
        mEngine.unregister(mCallback);
        mEventBus.unregister(this);
    }

    /**
     * Maps characters one at a time in a copy of the input; a null input throws
     * NullPointerException at toCharArray.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 becomes 32, and continue skips the range test below for that character.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Only 65281 to 65374 move, each down by 65248, so 65281 becomes 33 and 65374 becomes
            // 126; every other character is kept.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Works like ToDBC in the other direction: 32 becomes 12288, and any other character below
     * 127, control characters included, moves up by 65248, so 33 becomes 65281. Characters 127 and
     * above are kept.
     */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * Needs a non-null mGetInsureRsp, and it is called only right after a successful parse.
     */
    private void refreshUI() {

        mItemOrderNo.setText("申请编号:  " + mGetInsureRsp.getInsureNO());
        mItemOrderTime.setText("提交时间:  " + mGetInsureRsp.getCreateTime());
        mItemOrderName.setText("被服务人:  " + mGetInsureRsp.getKinsName());
        mItemOrderId.setText("身份证号:  " + mGetInsureRsp.getIdcard());
        // -1 keeps the field clickable as the self-evaluation entry, while -2 and any other score,
        // shown as for example "85分", disable it.
        if (mGetInsureRsp.getScore() == -1) {
            mItemOrderScore.setText("去自评");
            mItemOrderScore.setTextColor(getResources().getColor(R.color.app_color));
        } else if (mGetInsureRsp.getScore() == -2) {
            mItemOrderScore.setText("无自评");
            mItemOrderScore.setTextColor(getResources().getColor(R.color.textC2));
            mItemOrderScore.setEnabled(false);
        } else {
            mItemOrderScore.setText(mGetInsureRsp.getScore() + "分");
            mItemOrderScore.setTextColor(getResources().getColor(R.color.textC2));
            mItemOrderScore.setEnabled(false);
        }
        List<SaasModelPROTO.InsureNODetailVO> timeLineList = mGetInsureRsp.getDetailListList();

        // setNewData replaces the whole timeline instead of appending, so a reload never
        // duplicates rows.
        mAdapter.setNewData(timeLineList);
        if (mGetInsureRsp.getForceFlag() == 3) {
            mBottomBtn.setText("继续提交");
        } else {
            mBottomBtn.setText("联系客服");
        }
        // This runs after the forceFlag choice and so overrides its label, which matches the
        // status-first order in onClick.
        if (mGetInsureRsp.getStatus() == 4) {//显示马上预约服务
            mBottomBtn.setText("马上预约服务");
        }
    }

    private class Callback extends UserCallback.Stub {

        @Override
        public void onGetInsureDetailSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetInsureDetailSuccess(rsp);
            // ResponseEngine sends rsp to onError or onComplete; both paths dismiss the progress
            // dialog.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // The dialog is dismissed before parsing, so a bad body still closes it but
                    // leaves the previous record and views in place.
                    getProgressDlg().dismiss();
                    try {
                        mGetInsureRsp = AppInterfaceProto.GetInsureRsp.parseFrom(binBody);
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onForceSubmitInsureSuccess(InterfaceProto.ResponseItem rsp) {
            super.onForceSubmitInsureSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // A successful force-submit closes this screen instead of reloading the
                    // record.
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow("提交成功");
                    finish();
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            ULog.e("onGetUserAddrListFail", "" + errCode);
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }

    private class TimeLineAdapter extends BaseQuickAdapter<SaasModelPROTO.InsureNODetailVO> {

        /**
         * The first bound row's own colours are captured before that row can be recoloured, so
         * rows after row 0 can get their default colours back on a recycled view that was once row
         * 0.
         */
        private ColorStateList mTimeColors;
        private ColorStateList mDescColors;

        public TimeLineAdapter(int layoutResId, List<SaasModelPROTO.InsureNODetailVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaasModelPROTO.InsureNODetailVO item) {
            TextView tvTopLine = helper.getView(R.id.tvTopLine);
            TextView tvDot = helper.getView(R.id.tvDot);
            TextView tvBottomLine = helper.getView(R.id.tvBottomLine);
            final XRichText tvDesc = helper.getView(R.id.tv_desc);
            TextView tvTime = helper.getView(R.id.tv_time);

            tvTime.setText(item.getCreateTime());
            if (mTimeColors == null) {
                mTimeColors = tvTime.getTextColors();
                mDescColors = tvDesc.getTextColors();
            }
            int position = helper.getPosition();
            // The dot colour cycles every five rows: position 7 gives 7 % 5 = 2, which is blue,
            // positions 0 and 5 are red, and positions 1 and 3 are both green.
            int i = position % 5;
            int resId = R.drawable.timelline_dot_appcolor;
            if (i == 0) {
                resId = R.drawable.timelline_dot_red;
            } else if (i == 1) {
                resId = R.drawable.timelline_dot_green;
            } else if (i == 2) {
                resId = R.drawable.timelline_dot_blue;
            } else if (i == 3) {
                resId = R.drawable.timelline_dot_green;
            } else if (i == 4) {
                resId = R.drawable.timelline_dot_orange;
            }
            tvDot.setBackgroundResource(resId);

            // The first row has no line above it and shows its time and text in app_color.
            if (position == 0) {
                tvTopLine.setVisibility(View.INVISIBLE);
                tvTime.setTextColor(getResources().getColor(R.color.app_color));
                tvDesc.setTextColor(getResources().getColor(R.color.app_color));
            } else {
                tvTopLine.setVisibility(View.VISIBLE);
                tvTime.setTextColor(mTimeColors);
                tvDesc.setTextColor(mDescColors);
            }
            // The last row has no line below it, so a single-row list hides both lines.
            if (mAdapter.getData().size() - 1 == position) {
                tvBottomLine.setVisibility(View.INVISIBLE);
            } else {
                tvBottomLine.setVisibility(View.VISIBLE);
            }
            // The callback is set again on every bind, and the row text goes through ToDBC before
            // XRichText renders it.
            tvDesc.callback(new XRichText.BaseClickCallback() {
                @Override
                public boolean onLinkClick(String url) {
                    // Links starting with "tel:" dial the part after it, so "tel:123"
                    // dials "123". Any other link opens SelfEvaluateActivity in mode 20 with the
                    // link.
                    if (url.startsWith("tel:")) {
                        String number = url.substring(4);
                        PhoneUtils.dial(number);
                    } else {
                        Intent intent = new Intent(mContext, SelfEvaluateActivity.class);
                        intent.putExtra("flag", 20);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                    return true;
                }
            }).text(ToDBC(item.getContent()));
        }
    }

}
