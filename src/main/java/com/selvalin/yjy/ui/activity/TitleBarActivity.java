/*
 * Replaces the window's built-in title with the custom_title_bar layout and offers helpers that
 * set its center text, left and right buttons, an optional image, and the buttons' enabled state.
 * onCreate requests the custom-title feature, and setContentView then installs the bar and caches
 * its views, so every setup helper needs setContentView to have run first. All clickable views
 * share one listener that dispatches on view id to onLeftButtonClick or onRightButtonClick. While
 * getCurrentFrame returns null, as it does here, a left tap ends up in onBackPressed.
 */
package com.selvalin.yjy.ui.activity;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.ITitleBar;
import com.selvalin.yjy.ui.fragment.BaseFragment;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.UIUtil;

import java.lang.reflect.Method;

public abstract class TitleBarActivity extends BaseActivity implements ITitleBar {
    protected TextView mTitleView;
    protected TextView mLeftBtn;
    protected TextView mRightBlueBtn;
    protected RelativeLayout mTitleLayout;
    private ImageView mLostImag;
    private View mBackLayout;
    protected TextView mLeftBtnWidthBack;//返回键带文字
    protected TextView mRightBtn;

    @Override
    protected BaseFragment getCurrentFrame() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window feature requests before content is added, so this must run
        // before setContentView is called.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The custom title layout can only be attached after the content is set. The title views
        // looked up below exist only once this call has installed custom_title_bar.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title_bar);
        mTitleView = (TextView) findViewById(R.id.title_bar_text);
        // All five clickable views share clickListener, which tells them apart by id.
        mTitleView.setOnClickListener(clickListener);
        mLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        mLeftBtn.setOnClickListener(clickListener);
        mRightBtn = (TextView) findViewById(R.id.title_right_btn);
        mRightBtn.setOnClickListener(clickListener);
        mRightBlueBtn = (TextView) findViewById(R.id.title_right_blue_btn);
        mRightBlueBtn.setOnClickListener(clickListener);
        mLeftBtnWidthBack = (TextView) findViewById(R.id.title_bar_btn_back);
        mLeftBtnWidthBack.setOnClickListener(clickListener);
        // The image view gets no click listener; only showImg and getRightImg use it.
        mLostImag = (ImageView) findViewById(R.id.img_lost);
    }

    /**
     * Returns the cached image view, or null if setContentView has not run yet.
     */
    public ImageView getRightImg(){
        if (mLostImag!= null){
            return mLostImag;
        }else{
            return null;
        }
    }

    /**
     * When isCenterTitle is false the title becomes INVISIBLE, which keeps its space in the bar,
     * and name is not applied. name is a string resource id.
     */
    public void setupTitle(boolean isCenterTitle, int name) {
        if (!isCenterTitle) {
            mTitleView.setVisibility(View.INVISIBLE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(name);
        }
    }
    /**
     * Works like the other overload, but also passes the title view to UIUtil.setZhuazhua when
     * AccountManager reports isService for the given id. That check runs only when the title is
     * shown.
     */
    public void setupTitle(boolean isCenterTitle, int name,String zhuazhuaId) {
        if (!isCenterTitle) {
            mTitleView.setVisibility(View.INVISIBLE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(name);
            if (AccountManager.getInstance().isService(zhuazhuaId)) {
                UIUtil.setZhuazhua(this, mTitleView, null);
            }
        }
    }

    public void setupTitle(boolean isCenterTitle, String name) {
        if (!isCenterTitle) {
            mTitleView.setVisibility(View.INVISIBLE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(name);
        }
    }


    /**
     * Hiding uses GONE, so the image gives up its space, unlike the INVISIBLE used by the other
     * helpers. Showing sets the lost_img drawable every time.
     */
    public void showImg(boolean show){
        if (show){
            mLostImag.setVisibility(View.VISIBLE);
            mLostImag.setImageResource(R.drawable.lost_img);
        }else{
            mLostImag.setVisibility(View.GONE);
        }

    }

    /**
     * needLeftIcon controls the back button and needLeftText controls the plain left button. A
     * nameId of 0 or less leaves both texts unchanged. For example, setupLeft(false, true,
     * R.string.x) shows only the back button, and both buttons receive that text.
     */
    public void setupLeft(boolean needLeftText, boolean needLeftIcon, int nameId) {
        if (needLeftIcon)
            mLeftBtnWidthBack.setVisibility(View.VISIBLE);
        else
            mLeftBtnWidthBack.setVisibility(View.INVISIBLE);
        if (needLeftText)
            mLeftBtn.setVisibility(View.VISIBLE);
        else
            mLeftBtn.setVisibility(View.INVISIBLE);
        if (nameId > 0) {
            mLeftBtn.setText(nameId);
            mLeftBtnWidthBack.setText(nameId);
        }
    }
    /**
     * needRightText toggles mRightBlueBtn and needRightIcon toggles mRightBtn. As on the left
     * side, a positive nameId is written into both buttons.
     */
    public void setupRight(boolean needRightText, boolean needRightIcon, int nameId) {
        if (needRightText)
            mRightBlueBtn.setVisibility(View.VISIBLE);
        else
            mRightBlueBtn.setVisibility(View.INVISIBLE);
        if (needRightIcon)
            mRightBtn.setVisibility(View.VISIBLE);
        else
            mRightBtn.setVisibility(View.INVISIBLE);
        if (nameId > 0) {
            mRightBtn.setText(nameId);
            mRightBlueBtn.setText(nameId);
        }
    }


    /**
     * Both right buttons are switched together; a disabled view delivers no clicks, so
     * onRightButtonClick is not reached.
     */
    public void setRightButtonEnable(boolean enable) {
        mRightBtn.setEnabled(enable);
        mRightBlueBtn.setEnabled(enable);
    }

    @Override
    public void onRightButtonClick() {
        if (getCurrentFrame() != null) {
        }
    }

    @Override
    public void onLeftButtonClick() {
        if (getCurrentFrame() == null) {
            onBackPressed();
        }
    }

    @Override
    public void onSearchButtonClick() {
        if (getCurrentFrame() != null) {

        }
    }

    @Override
    public int getLeftButtonResource() {
        if (getCurrentFrame() != null) {
        }
        return 0;
    }

    @Override
    public int getRightButtonResource() {
        if (getCurrentFrame() != null) {
        }
        return 0;
    }

    @Override
    public int getTitleResource() {
        if (getCurrentFrame() != null) {
        }
        return 0;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The back button and the left text button both map to onLeftButtonClick, and both
            // right buttons map to onRightButtonClick. A tap on the title text leads to neither
            // callback.
            switch (v.getId()) {
                case R.id.title_bar_btn_back:
                    onLeftButtonClick();
                    break;
                case R.id.title_left_btn:
                    onLeftButtonClick();
                    break;
                case R.id.title_bar_text:
                    if (Global.isDev()) {
                    }
                    break;
                case R.id.title_right_btn:
                    onRightButtonClick();
                    break;
                case R.id.title_right_blue_btn:
                    onRightButtonClick();
                    break;
            }
        }
    };

    /**
     * Calls View.setLayerType(int, Paint) through reflection with LAYER_TYPE_NONE and a null
     * paint, only on API levels above GINGERBREAD_MR1, where that method exists. A null view does
     * nothing, and any exception from the lookup or the call is swallowed.
     */
    public static void setLayerType(View view){
        if (view != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                try {
                    Method method = view.getClass().getMethod("setLayerType",int.class, Paint.class);
                    method.invoke(view, View.LAYER_TYPE_NONE, null);
                }catch (Exception e){}
            }
        }
    }

}
