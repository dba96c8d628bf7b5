package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * Shown after settling an order with a cash refund (JieSuanOrderActivity): "return_pay" is the
 * refund amount. Like SettleSuccessActivity, the button goes back to the order.
 */
public class SettleCashSuccessActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_settle_cash_success;
    }

    @Override
    protected void init() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("结算完成");
        TextView desc = (TextView) findViewById(R.id.settle_cash_desc);
        desc.setText(getIntent().getStringExtra("return_pay") + "元将以现金方式退还给您。");
        findViewById(R.id.settle_cash_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
