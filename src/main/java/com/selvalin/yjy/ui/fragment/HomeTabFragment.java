/*
 * Base for fragments shown as tabs of HomeTabActivity. Once the view is created, it takes its tab
 * view from the activity using tabIndex and finds the dot and number badge views in that tab. The
 * badge methods need onViewCreated to have run first. showNewFlag and showDotFlag act only for a
 * logged-in account and keep at most one badge visible.
 */
package com.selvalin.yjy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.ui.activity.BaseActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.widget.CommonProgressDialog;

public abstract class HomeTabFragment extends BaseFragment {

    /**
     * Position of this fragment's tab in the activity's tab item array.
     */
    public abstract int tabIndex();

    protected View mTab;
    protected View mPushDot;
    protected TextView mPushNew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a HomeTabActivity, or the cast throws.
        HomeTabActivity activity = (HomeTabActivity) mActivity;
        mTab = activity.getTabItems()[tabIndex()];
        mPushDot = mTab.findViewById(R.id.push_dot_flag);
        mPushNew = (TextView) mTab.findViewById(R.id.push_new_flag);
    }

    @Override
    public CommonProgressDialog getProgressDlg() {
        // Delegates to the host activity, which must extend BaseActivity.
        return ((BaseActivity) mActivity).getProgressDlg();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showTopTips(boolean show, boolean showPet) {
        if (mActivity != null && mActivity instanceof HomeTabActivity) {
        }
    }

    public void showNewFlag(int count) {
        if (AccountManager.getInstance().isLogined()) {
            // Counts above 99 are capped: 42 shows "42", while 150 shows "99+". The number badge
            // is shown and the dot is hidden.
            String c = "" + count;
            if (count > 99)
                c = "99+";
            mPushDot.setVisibility(View.GONE);
            mPushNew.setVisibility(View.VISIBLE);
            mPushNew.setText(c);
        }
    }

    public void showDotFlag() {
        if (AccountManager.getInstance().isLogined()) {
            // Only for a logged-in user. The dot replaces the number badge.
            mPushNew.setVisibility(View.GONE);
            mPushDot.setVisibility(View.VISIBLE);
        }
    }

    public void hideAllFlag() {
        // Unlike the show methods, this hides both badges whether or not anyone is logged in.
        mPushDot.setVisibility(View.GONE);
        mPushNew.setVisibility(View.GONE);
    }
}
