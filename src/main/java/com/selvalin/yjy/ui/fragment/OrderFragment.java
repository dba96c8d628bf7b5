/*
 * Shows orders in three pager tabs with a tab indicator and a title bar. It listens on the default
 * EventBus so that events can switch tabs or hide and show the header. Each view creation binds
 * the views and builds three fresh child fragments and an adapter over them. When the fragment
 * becomes visible again, the current child's data is refreshed. The event handlers use the bound
 * views, so they depend on the registration lifetime kept between onCreate or onCreateView and
 * onDestroyView.
 */
package com.selvalin.yjy.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.event.OnOrderCompleteEvent;
import com.selvalin.yjy.event.OnPayPrepaySuccess;
import com.selvalin.yjy.ui.widget.PagerSlidingTabStripExtend;
import com.selvalin.yjy.ui.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderFragment extends BaseFragment {
    private static final String TAG = "OrderFragment";

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.order_indicator)
    PagerSlidingTabStripExtend mOrderIndicator;
    @Bind(R.id.order_viewpager)
    ViewPager mOrderViewpager;
    @Bind(R.id.ll_top_layout)
    LinearLayout mllTopLayout;

    /**
     * The number of titles sets the page count, so fgs must hold at least three fragments.
     */
    private String[] mTitles = {"全部订单", "进行中", "已完成"};

    /**
     * Cleared and refilled with three new children on each view creation, so index i always lines
     * up with mTitles[i].
     */
    List<Fragment> fgs = new ArrayList<>();
    private FragmentStatePagerAdapter mAdapter;
    private EventBus mEventBus;

    public PagerSlidingTabStripExtend getIndicator() {
        return mOrderIndicator;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public String tag() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventBus = EventBus.getDefault();
        // Subscribed here (and again in onCreateView for a recreated view), unsubscribed in
        // onDestroyView. The handlers below use bound views.
        mEventBus.register(this);
    }

    @Subscribe
    public void onEvent(OnOrderCompleteEvent event) {
        // Index 2 is the third tab, holding DoneOrderFragment.
        mOrderViewpager.setCurrentItem(2);
    }

    @Subscribe
    public void onEvent(OnPayPrepaySuccess event) {
        // Index 0 is the first tab, holding AllOrderFragment.
        mOrderViewpager.setCurrentItem(0);
    }

    @Subscribe
    public void onEvent(String event) {
        // Only the exact strings "hide" and "show" act; any other string is ignored.
        if (event.equals("hide")) {
            mOrderIndicator.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
        } else if (event.equals("show")) {
            mOrderIndicator.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        ButterKnife.bind(this, rootView);
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
        initViews();
        initDatas();
        initEvents();
        return rootView;
    }

    private void initViews() {
        mTitleBar.setTitle(0, "", "全部订单", 0, "", null, null);
        fgs.clear();
        Fragment f0 = new AllOrderFragment();
        fgs.add(f0);
        Fragment f1 = new UndoneOrderFragment();
        fgs.add(f1);
        Fragment f2 = new DoneOrderFragment();
        fgs.add(f2);
        mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the stored instance at that position instead of creating a new one.
                return fgs.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        };
        mOrderViewpager.setAdapter(mAdapter);
        mOrderViewpager.setCurrentItem(0);
        mOrderViewpager.setOffscreenPageLimit(0);
        // Attached after the adapter is set, so the indicator can read page titles through
        // getPageTitle.
        mOrderIndicator.setViewPager(mOrderViewpager);

    }

    private void initEvents() {
        mOrderIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                BaseFragment fragment = (BaseFragment) fgs.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initDatas() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            int currentItem = mOrderViewpager.getCurrentItem();
            // Every child must extend BaseFragment or the cast fails. Only the page showing when
            // the fragment reappears is refreshed.
            BaseFragment fragment = (BaseFragment) fgs.get(currentItem);
            fragment.refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        mEventBus.unregister(this);
    }
}
