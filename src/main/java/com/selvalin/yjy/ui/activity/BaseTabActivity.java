/*
 * Hosts fragments in tabs and manages badge views on the tab indicators. The first addFrame call
 * finds the tab widget and host, sets the host up with the support fragment manager and tabcontent
 * container, and registers this activity for tab-change callbacks. Each tab is tagged with its
 * fragment's class name, which is how getFrame and getCurrentFrame find fragments again. The badge
 * maps are keyed by tab index and are not filled here, so they must be set before any badge method
 * runs.
 */
package com.selvalin.yjy.ui.activity;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.selvalin.yjy.ui.fragment.BaseFragment;
import com.selvalin.yjy.ui.widget.CustomTabWidget;
import com.selvalin.yjy.ui.widget.NewCustomTabHost;

import java.util.Map;

public class BaseTabActivity extends BaseActivity
        implements NewCustomTabHost.OnTabChangeProcessor {
    private static final String TAG = "BaseTabActivity";

    protected CustomTabWidget mTabWidget;
    protected NewCustomTabHost mTabHost;
    protected Map<Integer, View> mDotFlagMap;
    protected Map<Integer, TextView> mNewFlagMap;

    /**
     * Returns null, after logging, when no tab has been added yet, because mTabHost is only
     * created inside addFrame.
     */
    @Override
    protected BaseFragment getCurrentFrame() {
        if (mTabHost == null) {
            Log.e(TAG, "mTabHost=null");
            return null;
        }
        return mTabHost.getFrame(mTabHost.getCurrentTabTag());
    }

    public int getCurrentTab() {
        return mTabHost.getCurrentTab();
    }

    public TabHost getTabHost() {
        return mTabHost;
    }

    /**
     * Works because addFrame uses the class name as the tab tag, so the same class finds that
     * tab's fragment.
     */
    protected BaseFragment getFrame(Class<? extends Fragment> clss) {
        return mTabHost.getFrame(clss.getName());
    }

    protected void addFrame(Class<? extends BaseFragment> clss,
                            View indicatorView) {

        // Setup runs only on the first tab added; later calls just append tabs in call order.
        if (mTabHost == null) {
            mTabWidget = (CustomTabWidget) findViewById(android.R.id.tabs);
            mTabHost = (NewCustomTabHost) findViewById(android.R.id.tabhost);
            mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
            mTabHost.setOnTabChangeProcessor(this);

            if (mTabHost instanceof NewCustomTabHost) {

            }

        }
        mTabHost.addTab(mTabHost.newTabSpec(clss.getName()).setIndicator(indicatorView), clss, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean processTabChange(String newTabTag) {
        return false;
    }

    /**
     * The profile tab never gets a dot, but its number badge is still hidden.
     */
    public void showDotFlag(int tabIdx) {
        if (HomeTabActivity.TAB_IDX_PROFILE != tabIdx) {
            mDotFlagMap.get(tabIdx).setVisibility(View.VISIBLE);
        }
        mNewFlagMap.get(tabIdx).setVisibility(View.GONE);
    }

    /**
     * Counts above 99 are capped in the text, e.g. 150 shows "99+" while 42 shows "42"; the dot is
     * hidden so only one badge shows, and for the profile tab both end up hidden.
     */
    public void showNewFlag(int tabIdx, int numFlag) {
        String num = numFlag + "";
        if (numFlag > 99) {
            num = "99+";
        }
        mDotFlagMap.get(tabIdx).setVisibility(View.GONE);
        mNewFlagMap.get(tabIdx).setVisibility(View.VISIBLE);
        mNewFlagMap.get(tabIdx).setText(num);
        if (HomeTabActivity.TAB_IDX_PROFILE == tabIdx) {
            mDotFlagMap.get(tabIdx).setVisibility(View.GONE);
            mNewFlagMap.get(tabIdx).setVisibility(View.GONE);
        }
    }

    public void hideAllFlag(int tabIdx) {
        mDotFlagMap.get(tabIdx).setVisibility(View.GONE);
        mNewFlagMap.get(tabIdx).setVisibility(View.GONE);
    }
}
