/*
 * Lets the user fill four photo slots (ID_CARD, ID_CARD_REVERSE, MEDICARE_CARD, FORKS_PIC), each a
 * FullImage with a caption, from the album or a camera. It then compresses, previews and uploads
 * the picture. A tap records the slot in mPicType and opens a shared action sheet, and the choice
 * leads to a permission check whose success overrides start the album or a camera. Results return
 * through onActivityResult for the custom camera or through mOnHanlderResultCallback for
 * GalleryFinal. Both replace mPhotoPath with a compressed copy, update the slot chosen by mPicType
 * and call upload_2. These two fields are the only link between the steps, so each step reads
 * whatever the last tap and the last result stored.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selvalin.yjy.R;
import com.selvalin.yjy.datas.UploadImgInfo;
import com.selvalin.yjy.protocol.UploadManager;
import com.selvalin.yjy.ui.widget.ActionSheet;
import com.selvalin.yjy.ui.widget.PagerSlidingTabStrip;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.customcamera.CameraUtil;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.FullImage;
import com.selvalin.yjy.utils.GlideUtils;
import com.selvalin.yjy.utils.ImageManager;
import com.selvalin.yjy.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * The fields are filled by ForksActivity$$ViewBinder when ButterKnife.bind runs. Their declared
 * types must match what the binder casts, or binding throws.
 */
public class ForksActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.tv_hosp_num)
    TextView mTvHospNum;
    @Bind(R.id.add_forks_yb_type)
    TextView mAddForksYbType;
    @Bind(R.id.item_medical_isli)
    TextView mItemMedicalIsli;
    @Bind(R.id.add_forks_medical_cardnum)
    EditText mAddForksMedicalCardnum;
    @Bind(R.id.add_persion_otherinfo)
    RelativeLayout mAddPersionOtherinfo;
    @Bind(R.id.add_forks_cardnum)
    EditText mAddForksCardnum;
    @Bind(R.id.add_forks_tv_height)
    TextView mAddForksTvHeight;
    @Bind(R.id.height_layout)
    RelativeLayout mHeightLayout;
    @Bind(R.id.tv)
    TextView mTv;
    @Bind(R.id.add_forks_tv_weight)
    TextView mAddForksTvWeight;
    @Bind(R.id.weight_layout)
    RelativeLayout mWeightLayout;
    @Bind(R.id.add_forks_score)
    TextView mAddForksScore;
    @Bind(R.id.add_forks_score_fen)
    TextView mAddForksScoreFen;
    @Bind(R.id.add_forks_change_text)
    TextView mAddForksChangeText;
    @Bind(R.id.textView3)
    TextView mTextView3;
    @Bind(R.id.rb_1)
    RadioButton mRb1;
    @Bind(R.id.rb_2)
    RadioButton mRb2;
    @Bind(R.id.rb_3)
    RadioButton mRb3;
    @Bind(R.id.add_folk_radiogroup)
    RadioGroup mAddFolkRadiogroup;
    @Bind(R.id.tab_strip)
    PagerSlidingTabStrip mTabStrip;
    @Bind(R.id.textView4)
    TextView mTextView4;
    @Bind(R.id.add_folk_language_container)
    LinearLayout mAddFolkLanguageContainer;
    @Bind(R.id.add_forks_others)
    EditText mAddForksOthers;
    @Bind(R.id.otherinfo_layout)
    LinearLayout mOtherinfoLayout;
    @Bind(R.id.add_forks_comfirm)
    TextView mAddForksComfirm;
    @Bind(R.id.iv_idcard)
    FullImage mIvIdcard;
    @Bind(R.id.tv_idcard_text)
    TextView mTvIdcardText;
    @Bind(R.id.iv_idcard_reverse)
    FullImage mIvIdcardReverse;
    @Bind(R.id.tv_idcard_reverse_text)
    TextView mTvIdcardReverseText;
    @Bind(R.id.iv_forks_pic)
    FullImage mIvForksPic;
    @Bind(R.id.tv_forks_text)
    TextView mTvForksText;
    @Bind(R.id.iv_medicare_card)
    FullImage mIvMedicareCard;
    @Bind(R.id.tv_medicare_card_text)
    TextView mTvMedicareCardText;
    /**
     * These slot codes are what mPicType holds. They are compared only against each other, so
     * their values matter only in being distinct.
     */
    public static final int ID_CARD = 1;
    public static final int ID_CARD_REVERSE = 2;
    public static final int MEDICARE_CARD = 3;
    public static final int FORKS_PIC = 4;
    /**
     * Starts as ID_CARD and is overwritten on every slot tap. A result that arrives later is drawn
     * into whichever slot was tapped last.
     */
    private int mPicType = ID_CARD;
    /**
     * Created on first use by getActionSheet and then reused for every slot.
     */
    private ActionSheet mActionSheet;
    /**
     * First holds the picker's or camera's path, then the compressed file's absolute path, which
     * is what gets previewed and uploaded.
     */
    private String mPhotoPath;
    /**
     * Read from the "flag" intent extra. It defaults to -1 when the extra is absent.
     */
    private int mFlag;

    /**
     * Returns the layout the bound ids are looked up in. Every id in the binder must exist in
     * activity_forks.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forks;
    }

    @Override
    protected void init() {
        // Binding must come before initView, which calls mTitleBar; without it that call would hit
        // a null field.
        ButterKnife.bind(this);
        mFlag = getIntent().getIntExtra("flag", -1);
        initView();
    }

    private void initView() {
        // Sets a back icon and a fixed title. The back click only finishes the activity, so
        // nothing entered here is kept.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "添加参保人", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

    }

    @OnClick({R.id.iv_idcard, R.id.iv_idcard_reverse, R.id.iv_medicare_card, R.id.iv_forks_pic,
            R.id.tv_idcard_text, R.id.tv_idcard_reverse_text, R.id.tv_forks_text, R.id.tv_medicare_card_text})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_idcard:
            case R.id.tv_idcard_text:
                mPicType = ID_CARD;
                getActionSheet().show();
                break;
            case R.id.iv_idcard_reverse:
            case R.id.tv_idcard_reverse_text:
                mPicType = ID_CARD_REVERSE;
                getActionSheet().show();
                break;
            case R.id.iv_forks_pic:
            case R.id.tv_forks_text:
                mPicType = FORKS_PIC;
                getActionSheet().show();
                break;
            case R.id.iv_medicare_card:
            case R.id.tv_medicare_card_text:
                mPicType = MEDICARE_CARD;
                getActionSheet().show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data is ignored, so a closed camera screen with no intent leaves the slot
        // unchanged. Only request 100, the custom camera started in onCameraPermissionSuccess, is
        // handled here.
        if (data != null) {
            if (requestCode == 100) {
                mPhotoPath = data.getStringExtra("IntentKeyFilePath");
                // The raw path is swapped for the compressed file's path, so both the preview and
                // upload_2 use the compressed copy.
                File file = ImageManager.compressBiamp(mPhotoPath, 300);
                mPhotoPath = file.getAbsolutePath();
                switch (mPicType) {
                    case ID_CARD:
                        // Hiding the caption with INVISIBLE rather than GONE keeps its space, so
                        // the slot layout does not shift when the photo appears.
                        mTvIdcardText.setVisibility(View.INVISIBLE);
                        GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvIdcard);
                        break;
                    case ID_CARD_REVERSE:
                        mTvIdcardReverseText.setVisibility(View.INVISIBLE);
                        GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvIdcardReverse);
                        break;
                    case MEDICARE_CARD:
                        mTvMedicareCardText.setVisibility(View.INVISIBLE);
                        GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvMedicareCard);
                        break;
                    case FORKS_PIC:
                        mTvForksText.setVisibility(View.INVISIBLE);
                        GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvForksPic);
                        break;
                    default:
                        break;
                }
                upload_2();
            }
        }
    }

    /**
     * Builds the sheet only once. Later calls return the same instance, whose listener reads
     * mPicType only indirectly through the callbacks that follow.
     */
    protected ActionSheet getActionSheet() {
        if (mActionSheet == null) {
            mActionSheet = ActionSheet.createMenuSheet(this);
            mActionSheet.addButton(R.string.select_photo_from_album);
            mActionSheet.addButton(R.string.select_photo_from_camera);
            mActionSheet.addCancelButton(R.string.select_photo_cancel);
            mActionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
                @Override
                public void OnClick(View clickedView, int which) {
                    // which is the button index: 0 is the album, 1 is the camera, and any other
                    // index, such as cancel, only dismisses.
                    if (which == 0) {
                        checkGalleryPomission();
                    } else if (which == 1) {
                        checkCameraPomission();
                    }
                    mActionSheet.dismiss();
                }
            });
        }
        return mActionSheet;
    }

    @Override
    protected void onGalleryPermissionSuccess() {
        // Opens a single-photo album pick with request code 111. The picked photo arrives in
        // mOnHanlderResultCallback.
        GalleryFinal.openGallerySingle(111, Utils.getConfig(), mOnHanlderResultCallback);
    }
    @Override
    protected void onCameraPermissionSuccess() {
        // The camera path depends on the slot. For example, with mPicType ID_CARD the custom
        // camera starts with request 100 and returns through onActivityResult. With FORKS_PIC,
        // GalleryFinal's camera starts with 112 and returns through mOnHanlderResultCallback.
        if (mPicType != FORKS_PIC) {
            CameraUtil.getInstance().startCamera(ForksActivity.this, 100);
        } else {
            GalleryFinal.openCamera(112, mOnHanlderResultCallback);
        }
    }

    /**
     * One callback serves both request 111 and 112, since reqeustCode is never checked. It handles
     * the album pick and the FORKS_PIC camera shot the same way.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // Only the first item of the list is used, since the album is opened in
                // single-pick mode.
                mPhotoPath = resultList.get(0).getPhotoPath();
                File file = ImageManager.compressBiamp(mPhotoPath, 300);
                mPhotoPath = file.getAbsolutePath();
                switch (mPicType) {
                    case ID_CARD:
                        mTvIdcardText.setVisibility(View.INVISIBLE);
                        GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvIdcard);
                        break;
                    case ID_CARD_REVERSE:
                        mTvIdcardReverseText.setVisibility(View.INVISIBLE);
                        GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvIdcardReverse);
                        break;
                    case MEDICARE_CARD:
                        mTvMedicareCardText.setVisibility(View.INVISIBLE);
                        GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvMedicareCard);
                        break;
                    // FORKS_PIC is drawn through setBitmap with rounded corners; the other slots
                    // go through GlideUtils.
                    case FORKS_PIC:
                        mTvForksText.setVisibility(View.INVISIBLE);
                        setBitmap();
                        break;
                    default:
                        break;
                }
                upload_2();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A picker failure shows the library's own message and leaves mPhotoPath and the slots
            // unchanged.
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows a progress dialog, then uploads the file at mPhotoPath. Both listener methods dismiss
     * the dialog, so it closes whether the upload succeeds or fails. mPicType and mPhotoPath are
     * read again when the reply arrives, not when the upload starts.
     */
    public void upload_2() {
        getTipsProgressDlg().setMessage(R.string.loading_upload_img).show();
        UploadManager.getInstance(this).uploadSingleFile(mPhotoPath,
                new UploadManager.UploadListener() {
                    @Override
                    public void onComplete(UploadImgInfo info) {
                        info.getImgUrl();
                        // On success the slot is redrawn from the local compressed file, not from
                        // the uploaded image's address.
                        switch (mPicType) {
                            case ID_CARD:
                                GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvIdcard);
                                break;
                            case ID_CARD_REVERSE:
                                GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvIdcardReverse);
                                break;
                            case MEDICARE_CARD:
                                GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvMedicareCard);
                                break;
                            case FORKS_PIC:
                                GlideUtils.loadRoundCornerImage(mContext, mPhotoPath, mIvForksPic);
                                break;
                            default:
                                break;
                        }
                        getTipsProgressDlg().dismiss();

                    }

                    @Override
                    public void onError(int id) {
                        // The dialog is dismissed before the error codes are checked, so it closes
                        // for every error code, including those that show no message here.
                        getTipsProgressDlg().dismiss();
                        // A failed upload or an unreadable reply shows a message. UploadManager
                        // itself tells of a network error or timeout.
                        if (id == UploadManager.CODE_UPLOAD_FAIL || id == UploadManager.CODE_EXCEPTION) {
                            // Shows a fixed message to retry.
                            CustomToast.makeAndShow("识别失败,请重试");
                        }
                    }
                });
    }

    /**
     * Loads mPhotoPath as a Bitmap rather than through GlideUtils, so the rounding can be applied
     * here with a RoundedBitmapDrawable.
     */
    private void setBitmap() {
        Glide.with(mContext)
                .load(mPhotoPath)
                .asBitmap()
                .into(new BitmapImageViewTarget(mIvForksPic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        // setCornerRadius takes pixels, so the rounding looks smaller on denser
                        // screens. Anti-aliasing smooths the curved edges.
                        drawable.setCornerRadius(10);
                        drawable.setAntiAlias(true);
                        mIvForksPic.setImageDrawable(drawable);
                    }
                });
    }
}
