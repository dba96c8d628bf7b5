/*
 * Shows the amount from the "money" extra. The back icon in the title bar and the bottom button
 * share one listener, so both just finish the screen.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * Shown after a withdrawal request went through; "money" is the amount the user asked for.
 */
public class WithDrawSuccessActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_with_draw_success;
    }

    @Override
    protected void init() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "", "提现", 0, "", close, null);
        TextView desc = (TextView) findViewById(R.id.withdraw_succ_desc);
        // The extra is joined into the text as is, so if there is no "money" extra the text reads
        // "null" before the unit.
        desc.setText("提现金额: " + getIntent().getStringExtra("money") + "元");
        findViewById(R.id.withdraw_succ_btn).setOnClickListener(close);
    }
}
