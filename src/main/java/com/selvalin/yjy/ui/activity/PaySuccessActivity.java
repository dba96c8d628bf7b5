/*
 * Shows a payment-success screen with the fee passed in the launching Intent. The confirm view
 * closes the screen and posts a PaySuccessEvent on the default EventBus so that subscribers
 * elsewhere can react.
 */
package com.selvalin.yjy.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvalin.yjy.R;
import com.selvalin.yjy.event.PaySuccessEvent;
import com.selvalin.yjy.ui.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.recharge_ammount)
    TextView mRechargeAmmount;
    @Bind(R.id.recharge_account_ammount)
    TextView mRechargeAccountAmmount;
    @Bind(R.id.pay_success_comfirm)
    TextView mPaySuccessComfirm;

    @Override
    protected void init() {
        // Binding must come before initView, which dereferences mTitleBar and mRechargeAmmount.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "返回", "", Color.TRANSPARENT, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        // If the launching Intent has no "fee" extra, this is null and the label reads "null 元".
        String fee = getIntent().getStringExtra("fee");
        mRechargeAmmount.setText(fee + " 元");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_success;
    }

    @OnClick(R.id.pay_success_comfirm)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_success_comfirm:
                // finish only schedules the close, so the post below still runs and subscribers
                // receive the event while this activity is finishing.
                finish();
                EventBus.getDefault().post(new PaySuccessEvent());
                break;
        }
    }
}
