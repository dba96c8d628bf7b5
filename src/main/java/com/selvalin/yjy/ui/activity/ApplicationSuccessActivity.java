/*
 * Shows the result of a successful booking, read from an AddInsureOrderRsp passed as the intent
 * extra "item", and fills the service item, address and notice texts from it. The title-bar back
 * icon, the bottom button and the hardware back key all exit through close. close posts "close"
 * and "orderList" on the default EventBus, opens OrderDetailActivityNew for the order with flag 2,
 * and then finishes this screen.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 预约成功页面
 */
public class ApplicationSuccessActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.tv_bottom_btn)
    TextView mTvBottomBtn;
    @Bind(R.id.tv_service_item)
    TextView mTvServiceItem;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.tv_notice)
    TextView mTvNotice;

    private AppInterfaceProto.AddInsureOrderRsp mRspInfo;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        // mRspInfo must be set before initView, which reads it immediately; close also reads the
        // order id from it later.
        mRspInfo = (AppInterfaceProto.AddInsureOrderRsp) getIntent().getSerializableExtra("item");
        initView();
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "预约成功", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        }, null);

        mTvServiceItem.setText(mRspInfo.getServiceItem());
        mTvAddress.setText(mRspInfo.getAddrDetail());
        mTvNotice.setText(mRspInfo.getNotice());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_application_success;
    }

    @OnClick(R.id.tv_bottom_btn)
    public void onClick(View view) {
        close();
    }

    private void close(){
        String orderId = mRspInfo.getOrderId();
        Bundle bundle=new Bundle();
        bundle.putString("orderId",orderId);
        bundle.putInt("flag",2);
        EventBus.getDefault().post("close");
        EventBus.getDefault().post("orderList");
        startActivity(OrderDetailActivityNew.class,bundle);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the screen cannot be left without going to the order
        // detail page; other keys keep their default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
