/*
 * Provides the shared frame for list screens: a RecyclerView inside a SpringView for
 * pull-to-refresh and load-more, a LoadingLayout with an empty page, and a title bar with a back
 * button. init binds the views, sets a vertical LinearLayoutManager, and wires refresh and the
 * adapter's item clicks. It then calls the subclass's initView and initData in that order.
 * Subclasses supply the adapter, title, empty view and data loading, and SpringView's callbacks
 * are forwarded to refresh and loadMore.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.ui.widget.DefaultFooter;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * 列表通用的父类（刷新、加载更多、空列表），请继承，以免重复造轮子
 */
public abstract class BaseListActivity extends BaseActivity implements SpringView.OnFreshListener {

    @Bind(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    public SpringView mSpringview;
    @Bind(R.id.loading)
    public LoadingLayout mLoading;
    @Bind(R.id.title_bar)
    public TitleBar mTitleBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        initAdater();
        // When isEnableRefresh returns false, SpringView gets no listener, header or footer, so
        // refresh and loadMore are never reached through it.
        if (isEnableRefresh()) {
            mSpringview.setListener(this);
            mSpringview.setHeader(new DefaultHeader(mContext));
            mSpringview.setFooter(new DefaultFooter(mContext));
        }

        View inflate = View.inflate(mContext, R.layout.common_empty_view, null);
        mLoading.setEmptyPage(inflate);

        mTitleBar.setTitle(R.drawable.ic_title_back, "", setTitle(), 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

        // setEmptyView runs after the common empty page is installed, so a subclass can replace or
        // adjust it.
        setEmptyView(mLoading);
        initAdater().setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemClicked(view, position);
            }
        });
        // initView runs before initData, so data loading can rely on whatever views the subclass
        // prepares.
        initView();
        initData();
    }

    /**
     * 是否开启刷新功能
     */
    protected boolean isEnableRefresh() {
        return true;
    }

    protected abstract BaseQuickAdapter initAdater();

    protected abstract void onItemClicked(View view, int position);

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadmore() {
        loadMore();
    }

    protected abstract void setEmptyView(LoadingLayout loadingLayout);

    public abstract void initView();

    public abstract void initData();

    public abstract void refresh();

    public abstract void loadMore();

    public abstract String setTitle();

}
