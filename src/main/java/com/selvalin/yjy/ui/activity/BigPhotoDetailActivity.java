/*
 * Shows one image in a zoomable photo view under a title bar whose right-hand text opens a menu to
 * take a new photo or pick one from the album. init reads the url, title and operator extras from
 * the launching intent, then builds the title bar and loads the image through Glide. Choosing a
 * menu entry posts a plain string event on the default EventBus and closes the screen, leaving the
 * capture or picking to whoever receives the event.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.github.chrisbanes.photoview.PhotoView;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.ActionSheet;
import com.selvalin.yjy.ui.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

public class BigPhotoDetailActivity extends BaseActivity {
    /**
     * Overwritten in init by the "imgOperator" extra, which is null when absent; the equals check
     * in initView tolerates that, and only "look" hides the right item.
     */
    private String mImgOperator = "";
    private String titleTextDesc;
    private String mImageUrl;
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.pv_img)
    PhotoView mPvImg;
    private ActionSheet mActionSheet;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_big_photo;
    }

    @Override
    protected void init() {
        super.init();
        ButterKnife.bind(this);
        mImageUrl = getIntent().getStringExtra("url");
        titleTextDesc = getIntent().getStringExtra("titleTextDesc");
        mImgOperator = getIntent().getStringExtra("imgOperator");
        initView();
        initData();
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "", 0, "更多", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActionSheet().show();
            }
        });
        mTitleBar.setTitle(titleTextDesc);
        //只是查看
        if ("look".equals(mImgOperator)) {
            mTitleBar.setRightTextDismiss();
        }
    }

    private void initData() {
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so reopening
        // the same url can skip the download.
        Glide.with(this)
                .load(mImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mPvImg);
    }

    //==========item菜单里下拉 ===================================================================================
    protected ActionSheet getActionSheet() {
        // Built on first tap and then reused; buttons are indexed in the order added, so 0 is
        // camera, 1 is album, and cancel falls to the default branch.
        if (mActionSheet == null) {
            mActionSheet = ActionSheet.createMenuSheet(this);
            mActionSheet.addButton("相机拍摄");
            mActionSheet.addButton("相册选择");
            mActionSheet.addCancelButton(R.string.select_photo_cancel);
            mActionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
                @Override
                public void OnClick(View clickedView, int which) {
                    switch (which) {
                        case 0:
                            //相机拍摄
                            EventBus.getDefault().post("takePhoto");
                            finish();
                            break;
                        case 1:
                            //相册选择
                            EventBus.getDefault().post("selectPhoto");
                            finish();
                            break;
                        default:
                            break;
                    }
                    // Runs for every choice, cancel included, and also after finish has been
                    // requested.
                    mActionSheet.dismiss();
                }
            });
        }
        return mActionSheet;
    }

    //旋转图片方法
    public class RotateTransformation extends BitmapTransformation {
        private float rotateRotationAngle = 0f;

        public RotateTransformation(Context context, float rotateRotationAngle) {
            super(context);
            this.rotateRotationAngle = rotateRotationAngle;
        }

        /**
         * Rotates the whole source bitmap by the angle in degrees with filtering and ignores
         * outWidth and outHeight, so a 400x300 image turned 90 degrees comes back 300x400.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();

            matrix.postRotate(rotateRotationAngle);
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        }

        @Override
        public String getId() {
            return "rotate" + rotateRotationAngle;
        }
    }
}
