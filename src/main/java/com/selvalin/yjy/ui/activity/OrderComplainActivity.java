/*
 * Shows the order complaint screen: a title bar with a back action, a pull-to-refresh list of
 * complaint rows, a loading layout with an empty page, and a bottom button. The base activity
 * calls init, which binds the fields first and then builds the views, so initView can use them.
 * The list is filled from DataUtil.getTestDatas through MyAdapter. onDestroy releases the
 * bindings.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.DataUtil;

import java.util.List;

/**
 * 订单投诉界面
 */
public class OrderComplainActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;
    @Bind(R.id.bottom_btn)
    TextView mBottomBtn;

    private MyAdapter mAdapter;

    @Override
    protected void init() {
        // Must run before initView, because initView dereferences every bound field.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        // The first listener finishes the activity when tapped; the second listener slot is passed
        // as null.
        mTitleBar.setTitle(R.drawable.ic_title_back,
                "", "订单投诉", 0, "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null
        );
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSpringview.setHeader(new DefaultHeader(mContext));

        mAdapter = new MyAdapter(R.layout.item_complain_list, DataUtil.getTestDatas());
        mRecyclerView.setAdapter(mAdapter);
        // The empty view is inflated without a parent so the loading layout can take it as its
        // empty page; its description text is set before it is handed over.
        View emptyView = View.inflate(mContext, R.layout.add_empty_view, null);

        TextView emptyDescView = (TextView) findViewById(emptyView, R.id.empty_text_desc);
        emptyDescView.setText("暂无数据");
        mLoading.setEmptyPage(emptyView);
        mLoading.setStatus(0);
    }

    private void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_complain;
    }

    @OnClick(R.id.bottom_btn)
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Binds String items to rows of item_complain_list; convert receives each row's holder
     * together with its item.
     */
    private class MyAdapter extends BaseQuickAdapter<String> {
        public MyAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the bound view fields after the base teardown, so the destroyed activity keeps no
        // view references.
        ButterKnife.unbind(this);
    }
}
