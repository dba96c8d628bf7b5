/*
 * Tab host that keeps each tab's tag, fragment class and arguments in its own lists, and on a tab
 * change shows the chosen fragment and hides the others in one transaction. setup must run before
 * tabs are added, so the manager and container id are set when onTabChanged uses them.
 * setCurrentTab asks the optional processor first. The change listener is kept here and called
 * after the transaction is committed.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import com.selvalin.yjy.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentTabHost，每页的 fragment 以页签 tag 加入，可按 tag 取回。切换页签前先问
 * OnTabChangeProcessor，它返回 true 时这次切换由它处理，页签不变。
 * 切换时只隐藏/显示 fragment（不 detach）：页签 fragment 在 onDestroyView 解绑视图，回调到 onDestroy
 * 才注销，ProfileFragment 靠 onHiddenChanged 刷新。
 */
public class NewCustomTabHost extends FragmentTabHost {

    public interface OnTabChangeProcessor {
        /** 返回 true 表示已处理，不切换到 newTabTag */
        boolean processTabChange(String newTabTag);
    }

    private FragmentManager mFragmentManager;
    private OnTabChangeProcessor mProcessor;
    /**
     * mTags, mClasses and mArgs share indices, so entry i of each belongs to the i-th tab added.
     */
    private final List<String> mTags = new ArrayList<>();
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<Bundle> mArgs = new ArrayList<>();
    private int mContainerId;
    /**
     * onTabChanged runs transactions only while this flag is set, between attach and detach.
     */
    private boolean mAttached;
    private OnTabChangeListener mListener;

    public NewCustomTabHost(Context context) {
        super(context);
    }

    public NewCustomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        mFragmentManager = manager;
        mContainerId = containerId;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        mTags.add(tabSpec.getTag());
        mClasses.add(clss);
        mArgs.add(args);
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // Kept here instead of being passed to the super class, and called at the end of
        // onTabChanged.
        mListener = l;
    }

    @Override
    protected void onAttachedToWindow() {
        // 首个页签由 FragmentTabHost 加入
        super.onAttachedToWindow();
        mAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // An unknown tag gives -1, which skips the transaction but still notifies the listener.
        int index = mTags.indexOf(tabId);
        if (mAttached && index >= 0) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (String tag : mTags) {
                Fragment other = mFragmentManager.findFragmentByTag(tag);
                // Hides every other visible tab fragment; e.g. switching from A to B with both
                // created hides A and leaves B to the show step.
                if (other != null && !tag.equals(tabId) && !other.isHidden()) {
                    ft.hide(other);
                }
            }
            Fragment fragment = mFragmentManager.findFragmentByTag(tabId);
            if (fragment == null) {
                // On the first visit, creates the fragment from the recorded class and arguments
                // and adds it under the tab tag, so getFrame can find it later.
                fragment = Fragment.instantiate(getContext(), mClasses.get(index).getName(), mArgs.get(index));
                ft.add(mContainerId, fragment, tabId);
            } else {
                if (fragment.isDetached()) {
                    ft.attach(fragment);
                }
                if (fragment.isHidden()) {
                    ft.show(fragment);
                }
            }
            // commit is asynchronous, so the fragment may not be shown yet when the listener runs.
            ft.commit();
        }
        if (mListener != null) {
            mListener.onTabChanged(tabId);
        }
    }

    public void setOnTabChangeProcessor(OnTabChangeProcessor processor) {
        mProcessor = processor;
    }

    @Override
    public void setCurrentTab(int index) {
        // Reselecting the current tab or passing an out-of-range index skips the processor and
        // goes straight to the super class.
        if (mProcessor != null && mTags != null && index >= 0 && index < mTags.size()
                && index != getCurrentTab() && mProcessor.processTabChange(mTags.get(index))) {
            return;
        }
        super.setCurrentTab(index);
    }

    /**
     * 取 tag 对应页签的 fragment，还没创建或不是 BaseFragment 时返回 null
     */
    public BaseFragment getFrame(String tag) {
        // Returns null before setup and for a null tag.
        if (mFragmentManager == null || tag == null) {
            return null;
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }
}
