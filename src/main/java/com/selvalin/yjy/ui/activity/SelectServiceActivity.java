/*
 * Shows the services that can be picked for the insurance number passed in the "insure_no" extra,
 * loaded through CHEngine and listed in a RecyclerView. init binds the views, registers the engine
 * callback and the default EventBus, builds the list and its empty page, and then requests the
 * price list. Callback dismisses the progress dialog and either fills the adapter, switches the
 * loading layout to its empty page, or shows a toast with the error. Tapping an item of service
 * type 182 opens ServiceInfoActivity, and a "close" event finishes the screen. onDestroy undoes
 * both registrations.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO.InsurePriceVO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectServiceActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.loading)
    LoadingLayout mLoading;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    private CHEngine mEngine;
    private Callback mCallback;
    /**
     * Taken from the intent in init, sent with the price-list request and forwarded to
     * ServiceInfoActivity; it stays null if the extra is absent.
     */
    private String mInsureNo;
    private EventBus mEventBus;
    private Adaper mAdaper;
    private long mPriceId;

    @Override
    protected void init() {
        // Must run first, because initView uses mTitleBar, mRecyclerView and mLoading straight
        // away.
        ButterKnife.bind(this);
        mEngine = new CHEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
        mInsureNo = getIntent().getStringExtra("insure_no");
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
        // Order matters: initView creates mAdaper before initEvent attaches its click listener,
        // and the request in initData is sent only after mCallback is registered, so the reply is
        // delivered.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_service;
    }

    /**
     * Any String posted on the default bus arrives here; only "close" does anything, and other
     * strings are ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, "close")) {
            finish();
        }
    }

    private void initData() {
        // Every Callback path (request failure, onComplete, onError) dismisses this dialog.
        getProgressDlg().show();
        mEngine.getInsurePriceList(mInsureNo);
    }

    private void initEvent() {
        mAdaper.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                InsurePriceVO item = mAdaper.getItem(position);
                // Only type 182 has a detail screen, which receives the insure number, the item's
                // price id and its service name; other types just show a toast.
                if (item.getServiceType() == 182) {
                    Bundle bundle = new Bundle();
                    bundle.putString("insure_no", mInsureNo);
                    bundle.putLong("price_id", item.getPriceId());
                    bundle.putString("service", item.getServiceItem());
                    startActivity(ServiceInfoActivity.class, bundle);
                } else {
                    CustomToast.makeAndShow("该服务暂未开通");
                }
            }
        });
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "选择服务", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter starts with no data and is filled by setNewData once the response arrives.
        mAdaper = new Adaper(R.layout.item_price_list, null);
        mRecyclerView.setAdapter(mAdaper);
        // The inflated empty view, with its own text, becomes the page mLoading shows when
        // Callback sets status 1.
        View inflate = View.inflate(mContext, R.layout.add_empty_view, null);
        TextView textView = (TextView) findViewById(inflate, R.id.empty_text_desc);
        textView.setText("未找到合适的服务");
        mLoading.setEmptyPage(inflate);


    }

    class Adaper extends BaseQuickAdapter<InsurePriceVO> {

        public Adaper(int layoutResId, List<InsurePriceVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InsurePriceVO item) {
            helper.setText(R.id.tv_service, item.getServiceItem());
            helper.setText(R.id.tv_desc, item.getServiceIntro());
            TextView tvPrice = helper.getView(R.id.tv_price);
            // Visibility is set on both branches because the adapter reuses item views, and a view
            // hidden for one item would otherwise stay hidden for the next.
            if (TextUtils.isEmpty(item.getPriceDesc())) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_price, item.getPriceDesc());
            }
        }
    }


    class Callback extends CHCallBack.Stub {
        @Override
        public void onUniversalRequestFail(int errCode) {
            // Called when the request fails outright; the error code is mapped to a message
            // through ResultMessage before it is shown.
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }

        @Override
        public void onGetInsurePriceListSuc(InterfaceProto.ResponseItem rsp) {
            super.onGetInsurePriceListSuc(rsp);
            // The ResponseEngine is handed rsp below, and each outcome is handled in whichever
            // listener method it calls.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetInsurePriceListRsp listRsp = AppInterfaceProto.GetInsurePriceListRsp.parseFrom(binBody);
                        List<InsurePriceVO> priceListList = listRsp.getPriceListList();
                        // An empty list switches mLoading to status 1 (the empty page set in
                        // initView); otherwise status 0 is set and the adapter's data is replaced.
                        if (priceListList.size() == 0) {
                            mLoading.setStatus(1);
                        } else {
                            mLoading.setStatus(0);
                            mAdaper.setNewData(priceListList);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }
            });
            engine.response(rsp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register() calls in init().
        mEngine.unregister(mCallback);
        mEventBus.unregister(this);
    }


}
