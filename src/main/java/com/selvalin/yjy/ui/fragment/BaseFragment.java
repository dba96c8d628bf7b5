/*
 * Subclasses supply tag() and getLayoutId(). The base keeps one inflated view for the fragment's
 * whole life, so the view survives repeated onCreateView calls. It also offers a progress dialog,
 * borrowed from the host when it can be, and a helper that starts activities with optional extras.
 */
package com.selvalin.yjy.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.BaseActivity;
import com.selvalin.yjy.ui.widget.CommonProgressDialog;
import com.selvalin.yjy.utils.DialogUtil;

/**
 * 所有 fragment 的基类。放在 ViewPager 里时，setUserVisibleHint 维护 isVisible，变为可见时调用
 * onVisible()（默认转给 lazyLoad()）。
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    protected View mView;
    /** 是否是当前对用户可见的页 */
    protected boolean isVisible;
    private CommonProgressDialog mProgressDlg;

    public abstract String tag();

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for getProgressDlg, which uses the host's type to decide whether to borrow the
        // host's dialog.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater);
    }

    /**
     * 只在 mView 为空时按 getLayoutId() 加载，之后返回同一个视图
     */
    protected View inflateView(LayoutInflater inflater) {
        // The first call inflates with no parent. Later calls reuse mView and first detach it from
        // its old parent, because adding a view that still has a parent to another container
        // throws.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), null);
        } else if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the framework rather than taken from the argument. onVisible
        // runs on every switch to visible, not only the first, so lazyLoad overrides must cope
        // with repeat calls.
        isVisible = getUserVisibleHint();
        if (isVisible) {
            onVisible();
        }
    }

    /**
     * 变为可见时调用
     */
    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
    }

    /**
     * 重新加载当前页的数据
     */
    public void refreshData() {
        // Goes through the same hook as becoming visible, so a refresh runs the same loading code.
        onVisible();
    }

    public CommonProgressDialog getProgressDlg() {
        // Inside a BaseActivity the activity's dialog is shared. Otherwise one dialog is created
        // lazily for this fragment and reused on later calls.
        if (mActivity instanceof BaseActivity) {
            return ((BaseActivity) mActivity).getProgressDlg();
        }
        if (mProgressDlg == null) {
            mProgressDlg = DialogUtil.showCommonProgressDialog(getActivity(), R.string.loading);
        }
        return mProgressDlg;
    }

    public View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
