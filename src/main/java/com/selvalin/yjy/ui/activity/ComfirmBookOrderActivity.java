/*
 * Screen that supplies the activity_order_comfirm layout and adds nothing to the base init.
 */
package com.selvalin.yjy.ui.activity;

import com.selvalin.yjy.R;

/**
 * 订单确认页
 */

public class ComfirmBookOrderActivity extends BaseActivity {

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_comfirm;
    }
}
