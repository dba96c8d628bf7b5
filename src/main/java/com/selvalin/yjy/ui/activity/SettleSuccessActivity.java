/*
 * Settlement-complete screen that shows the refunded amount passed in the launching intent and
 * offers two exits: the wallet, or back to the order detail. init binds the views before initView
 * fills in the title and refund text.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class SettleSuccessActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.tv_to_withdraw)
    TextView mTvToWithdraw;
    @Bind(R.id.tv_to_order_detail)
    TextView mTvToOrderDetail;
    @Bind(R.id.tv_return_pay)
    TextView mTvReturnPay;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settle_success;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        mTitleBar.setTitle("结算完成");
        // The amount comes from the "return_pay" string extra. If the caller leaves it out,
        // getStringExtra returns null and the text begins with "null".
        mTvReturnPay.setText(getIntent().getStringExtra("return_pay") + "元已退至您的账户余额。");
    }

    @OnClick({R.id.tv_to_withdraw, R.id.tv_to_order_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            // 提现
            case R.id.tv_to_withdraw:
                // 跳转到我的 钱包 页面
                startActivity(MyAccountActivity.class);
                // Posts the plain string "close" on the default EventBus, which reaches
                // subscribers of String events, before this screen finishes.
                EventBus.getDefault().post("close");
                finish();
                break;
            // Finishing alone returns to whatever screen launched this one.
            case R.id.tv_to_order_detail:
                finish();
                break;
        }
    }

}
