package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.view.View;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * 预约下单 from the old home page (HomeFragment_back, signed in, no extras): books in-hospital
 * nursing either by picking the hospital first (HosptlListActivity, flag 100, as the home page
 * does) or by filling in the booking form directly (HosptlServiceActivity).
 */
public class BookOrderActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_book_order;
    }

    @Override
    protected void init() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", "预约下单", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        findViewById(R.id.book_order_select_hosp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HosptlListActivity.class);
                intent.putExtra("flag", 100);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.book_order_fill_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HosptlServiceActivity.class);
                finish();
            }
        });
    }
}
