/*
 * Supplies the fee-detail layout only; init does no view binding and no setup.
 */
package com.selvalin.yjy.ui.activity;

import com.selvalin.yjy.R;

public class FeeDetailActivity extends BaseActivity {
    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fee_detail;
    }
}
