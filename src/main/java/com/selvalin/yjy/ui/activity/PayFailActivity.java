/*
 * Shows the pay-failure layout and does no other setup at all.
 */
package com.selvalin.yjy.ui.activity;

import com.selvalin.yjy.R;

public class PayFailActivity extends BaseActivity {


    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_fail;
    }
}
