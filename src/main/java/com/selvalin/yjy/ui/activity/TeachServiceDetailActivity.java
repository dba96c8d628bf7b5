/*
 * Shows one teaching service record. init reads record_id from the launching intent, registers a
 * CHEngine callback and requests the record detail, with a progress dialog showing meanwhile. When
 * the reply reaches Callback, it is parsed into mRsp and mRecord, and refreshUI fills the times,
 * content lists, praise, remark, photo grid and the two signature images. Until then mRecord is
 * null, so taps on the signature images do nothing; tapping a grid photo or a loaded signature
 * opens BigPhotoDetailActivity in look mode with its URL.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.ui.widget.SuperTextView;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.GlideUtils;

import java.util.List;

/**
 * 带教服务详细
 */
public class TeachServiceDetailActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.stv_start_end_time)
    SuperTextView mStvStartEndTime;
    @Bind(R.id.stv_train_time)
    SuperTextView mStvTrainTime;
    @Bind(R.id.stv_exercise_time)
    SuperTextView mStvExerciseTime;
    @Bind(R.id.tv_train_content)
    TextView mTvTrainContent;
    @Bind(R.id.tv_exercise_content)
    TextView mTvExerciseContent;
    @Bind(R.id.stv_self_praise)
    SuperTextView mStvSelfPraise;
    @Bind(R.id.stv_hg_praise)
    SuperTextView mStvHgPraise;
    @Bind(R.id.tv_remark)
    TextView mTvRemark;
    @Bind(R.id.iv_teaching_object_img)
    ImageView mIvTeachingObjectImg;
    @Bind(R.id.iv_teaching_people_img)
    ImageView mIvTeachingPeopleImg;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;


    /**
     * mEngine and mCallback work as a pair: the callback is registered in init and unregistered in
     * onDestroy, so replies stop reaching this screen once it is destroyed.
     */
    private CHEngine mEngine;
    private long mRecordId;
    private Callback mCallback;
    /**
     * mRsp holds the whole reply, which is used for the two praise values, and mRecord is the
     * record inside it; both stay null until a reply parses.
     */
    private AppInterfaceProto.GetTeachRecordRsp mRsp;
    private OrderModelPROTO.InsureOrderTeachRecord mRecord;
    private Adapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_teach_service_detail;
    }

    @Override
    protected void init() {
        // Binding comes first because initView uses mRecyclerView, and the callback is registered
        // before initData sends the request so the reply has a listener.
        ButterKnife.bind(this);
        // -1 is the fallback when the intent carries no record_id, and it is still sent as the
        // request id.
        mRecordId = getIntent().getLongExtra("record_id", -1);
        mEngine = new CHEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        mEngine.unregister(mCallback);
        super.onDestroy();
    }

    private void initData() {
        getProgressDlg().show();
        mEngine.getTeachRecordDetail(mRecordId);
    }

    private void initView() {
        // Photos are laid out three per row; the adapter starts with no data and is filled by
        // refreshUI.
        GridLayoutManager managerOther = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(managerOther);
        mAdapter = new Adapter(R.layout.item_ch_teaching_details_list_img, null);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        //点击item
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Grid photos pass the stored URL unchanged, unlike the signature images in
                // onClick, which go through buildPicUrlFixWidth first.
                String mAdapterItemUrl = mAdapter.getItem(position);
                //放大图片
                Intent intent = new Intent();
                intent.setClass(mContext, BigPhotoDetailActivity.class);
                intent.putExtra("url", mAdapterItemUrl);
                intent.putExtra("titleTextDesc", "照片");
                intent.putExtra("imgOperator", "look");
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_teaching_object_img, R.id.iv_teaching_people_img})
    public void onClick(View view) {
        //放大图片
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_teaching_object_img:
                // Guards against taps that come before the detail reply has arrived, or after the
                // reply failed to parse.
                if (mRecord == null) {
                    break;
                }
                intent.putExtra("url", GlideUtils.buildPicUrlFixWidth(mRecord.getSelfSignUrl(), mContext));
                intent.setClass(mContext, BigPhotoDetailActivity.class);
                intent.putExtra("titleTextDesc", "带教对象签名照片");
                intent.putExtra("imgOperator", "look");
                startActivity(intent);
                break;
            case R.id.iv_teaching_people_img:
                if (mRecord == null) {
                    break;
                }
                intent.putExtra("url", GlideUtils.buildPicUrlFixWidth(mRecord.getHgSignUrl(), mContext));
                intent.setClass(mContext, BigPhotoDetailActivity.class);
                intent.putExtra("titleTextDesc", "带教人员签名照片");
                intent.putExtra("imgOperator", "look");
                startActivity(intent);
                break;
        }
    }


    /**
     * Must run only after both mRsp and mRecord are set, since it reads from each without null
     * checks; Callback calls it right after parsing.
     */
    private void refreshUI() {
        mStvStartEndTime.setLeftBottomString(mRecord.getTeachTimeStr());
        mStvTrainTime.setLeftBottomString((mRecord.getTrainTime()) + " 小时");
        mStvExerciseTime.setLeftBottomString(mRecord.getExerciseTime() + " 小时");

        List<String> trainContentList = mRecord.getTrainContentList();
        List<String> exerciseContentList = mRecord.getExerciseContentList();
        String trainContent = "无";
        String exerciseContent = "无";
        // Each entry is numbered and ends with a full-width semicolon, with a line break between
        // entries but not after the last; for entries A and B the text is 1、A ； then a line break
        // then 2、B ；. An empty list leaves the placeholder 无.
        if (trainContentList.size() != 0) {
            trainContent = "";
            for (int i = 0; i < trainContentList.size(); i++) {
                int num = i + 1;
                if (i == trainContentList.size() - 1) {
                    String s = num + "、" + trainContentList.get(i) + " ；";
                    trainContent += s;
                } else {
                    String s = num + "、" + trainContentList.get(i) + " ；\n";
                    trainContent += s;
                }
            }
        }

        // Uses the same numbering as the training content above, applied to the exercise items.
        if (exerciseContentList.size() != 0) {
            exerciseContent = "";
            for (int i = 0; i < exerciseContentList.size(); i++) {
                int num = i + 1;
                if (i == exerciseContentList.size() - 1) {
                    String s = num + "、" + exerciseContentList.get(i) + " ；";
                    exerciseContent += s;
                } else {
                    String s = num + "、" + exerciseContentList.get(i) + " ；\n";
                    exerciseContent += s;
                }
            }
        }

        mTvTrainContent.setText(trainContent);
        mTvExerciseContent.setText(exerciseContent);
        // The praise values come from the response itself, not from the record.
        mStvSelfPraise.setLeftBottomString(mRsp.getSelfPraise());
        mStvHgPraise.setLeftBottomString(mRsp.getHgPraise());
        if (!TextUtils.isEmpty(mRecord.getRemark())) {
            mTvRemark.setText(mRecord.getRemark());
        } else {
            mTvRemark.setText("无");
        }

        //照片数据
        List<String> picUrlList = mRecord.getPicUrlsList();
        // With no photos the grid is hidden entirely instead of showing an empty area; otherwise
        // the new list replaces whatever the adapter held.
        if (picUrlList.size() <= 0) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            //data
            mAdapter.setNewData(picUrlList);
        }


        //签名照
        GlideUtils.loadImageView(mContext, mRecord.getSelfSignUrl(), mIvTeachingObjectImg);
        GlideUtils.loadImageView(mContext, mRecord.getHgSignUrl(), mIvTeachingPeopleImg);
    }

    /**
     * 适配器
     */
    private class Adapter extends BaseQuickAdapter<String> {

        public Adapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each grid cell loads its URL into the iv_img view of the item layout.
            ImageView img = helper.getView(R.id.iv_img);
            GlideUtils.loadImageView(mContext, item, img);
        }
    }


    private class Callback extends CHCallBack.Stub {
        @Override
        public void onGetTeachRecordDetailSuc(InterfaceProto.ResponseItem rsp) {
            super.onGetTeachRecordDetailSuc(rsp);
            // The dialog is dismissed before the reply is examined, so it closes on both the error
            // path and the success path.
            getProgressDlg().dismiss();
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // Errors are only shown as a toast, and the views keep their layout defaults.
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        // A body that fails to parse is only logged, which leaves mRsp and mRecord
                        // null and refreshUI uncalled.
                        mRsp = AppInterfaceProto.GetTeachRecordRsp.parseFrom(binBody);
                        mRecord = mRsp.getRecord();
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }
    }
}
