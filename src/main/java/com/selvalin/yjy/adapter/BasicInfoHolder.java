/*
 * A holder that inflates the order item layout, binds its nine views with ButterKnife, and writes
 * one string into three of them on each refresh.
 */
package com.selvalin.yjy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.BaseApplication;

public class  BasicInfoHolder extends BaseHoder<String> {
    /**
     * Fields are package-private because the binder in this package assigns them directly; they
     * have no initializers, since those would run after the base constructor and wipe the views
     * set in initHolderView.
     */
    @Bind(R.id.item_order_time)
    TextView mItemOrderTime;
    @Bind(R.id.item_order_status)
    TextView mItemOrderStatus;
    @Bind(R.id.item_order_icon)
    ImageView mItemOrderIcon;
    @Bind(R.id.item_order_address)
    TextView mItemOrderAddress;
    @Bind(R.id.item_order_service)
    TextView mItemOrderService;
    @Bind(R.id.item_order_serviced_man)
    TextView mItemOrderServicedMan;
    @Bind(R.id.item_order_info)
    TextView mItemOrderInfo;
    @Bind(R.id.item_order_pay_ammount)
    TextView mItemOrderPayAmmount;
    @Bind(R.id.item_order_btn_action)
    TextView mItemOrderBtnAction;


    @Override
    protected void refreshHolderView(String data) {
        mItemOrderTime.setText(data);
        mItemOrderStatus.setText(data);
        mItemOrderService.setText(data);
    }

    @Override
    public View initHolderView() {
        View holderView = View.inflate(BaseApplication.getContext(), R.layout.item_order, null);
        ButterKnife.bind(this, holderView);
        return holderView;
    }
}
