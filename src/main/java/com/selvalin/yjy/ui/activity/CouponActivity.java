/*
 * Coupon list screen. init binds the views and sets up a title bar whose back button finishes the
 * activity, plus a vertical list whose adapter is filled from DataUtil.getTestDatas(). onDestroy
 * releases the bound views.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.DataUtil;

public class CouponActivity extends BaseActivity {

    @Bind(R.id.title_bar) TitleBar mTitleBar;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.springview) SpringView mSpringview;
    @Bind(R.id.common_empty_view) LinearLayout mCommonEmptyView;

    @Override
    protected void init() {
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coupon;
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "返回", "优惠劵", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // convert is empty, so each string only makes the adapter inflate one item_coupon row, and
        // no text is bound to it.
        mRecyclerView.setAdapter(new BaseQuickAdapter<String>(R.layout.item_coupon, DataUtil.getTestDatas()) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the four bound view fields through the binder's
        // unbind.
        ButterKnife.unbind(this);
    }
}
