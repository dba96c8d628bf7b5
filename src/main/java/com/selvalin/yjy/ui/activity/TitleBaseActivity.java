/*
 * Gives subclasses the activity_titlebase layout with a TitleBar widget and routes its left,
 * center and right taps to overridable hooks. During init the bar is found and then filled once
 * from the getter values, so setters called after init are not pushed to the bar by this class.
 * setfShowTitle only toggles the bar's visibility and needs init to have run.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

public class TitleBaseActivity extends BaseActivity {
    protected TitleBar mTitleBar;
    private String mLeftText;
    private String mRightText;
    private String mCenterText;
    private int mLeftResId;
    private int mRightResId;
    private boolean isShowTitle = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_titlebase;
    }

    @Override
    protected void init() {
        super.init();
        initTitleBar();
        // mTitleBar must be assigned before initEvents, which uses it straight away.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        initEvents();
    }

    private void initTitleBar() {

    }

    private void initEvents() {
        // If no setter was called, the resource ids pass as 0 and the texts as null. How TitleBar
        // treats those values is up to that widget.
        mTitleBar.setTitle(getLeftResId(), getLeftText(), getCenterText(), getRightResId(), getRightText(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClick();
            }
        });

        mTitleBar.setCenterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCenterClick();
            }
        });
    }

    /**
     * The three click hooks do nothing by default; subclasses override the ones they need.
     */
    protected void onCenterClick() {

    }

    protected void onRightClick() {

    }

    protected void onLeftClick() {

    }

    public String getRightText() {
        return mRightText;
    }

    public void setRightText(String rightText) {
        mRightText = rightText;
    }

    public String getLeftText() {
        return mLeftText;
    }

    public void setLeftText(String leftText) {
        mLeftText = leftText;
    }

    public String getCenterText() {
        return mCenterText;
    }

    public void setCenterText(String centerText) {
        mCenterText = centerText;
    }

    public int getLeftResId() {
        return mLeftResId;
    }

    public void setLeftResId(int leftResId) {
        mLeftResId = leftResId;
    }

    public int getRightResId() {
        return mRightResId;
    }

    public void setRightResId(int rightResId) {
        mRightResId = rightResId;
    }


    /**
     * Switches the bar between GONE and VISIBLE. It relies on mTitleBar, which is only set once
     * init has run.
     */
    public void setfShowTitle(boolean isShowTitle) {
        if (!isShowTitle) {
            mTitleBar.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }
}
