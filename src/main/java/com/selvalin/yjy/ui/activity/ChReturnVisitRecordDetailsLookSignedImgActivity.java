/*
 * Shows a signature image: init runs the base setup, binds mPvImg, reads the image URL from the
 * url intent extra and has GlideUtils load it with rounded corners into the zoomable PhotoView.
 */
package com.selvalin.yjy.ui.activity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.selvalin.yjy.R;
import com.selvalin.yjy.utils.GlideUtils;

/**
 * 常护回访记录详情签名图片 - 页面
 */

public class ChReturnVisitRecordDetailsLookSignedImgActivity extends BaseActivity {

    private String mImageUrl;

    @Bind(R.id.pv_img) PhotoView mPvImg;
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ch_return_visit_record_details_look_signed_img_main2;
    }

    @Override
    protected void init() {
        super.init();
        ButterKnife.bind(this);
        // A missing url extra leaves mImageUrl null, which is passed to GlideUtils as is.
        mImageUrl = getIntent().getStringExtra("url");
        initData();
    }

    private void initData() {
        GlideUtils.loadRoundCornerImage(this, mImageUrl, mPvImg);
    }
}
