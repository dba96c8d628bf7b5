/*
 * Lets the user pick a branch, room and bed within an organization, then fetches a price and hands
 * the whole selection back over EventBus. init binds the views, registers a UserEngine callback
 * and the EventBus subscriber, and, for launch flags 0 and 2, loads the branch list of the
 * organization passed in the intent. Callback parses each protobuf response, fills the three
 * RecyclerViews and preselects the default branch id; taps on the lists update the selected
 * positions, the price request builder and the extras gathered in mIntent. The title bar's confirm
 * button sends the price request, and on success mIntent is posted and the activity finishes if an
 * organization and branch are chosen. The three position fields are shared with the adapters,
 * which read them to highlight the selected row.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BranchListActivity extends BaseActivity{

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.tv_org)
    TextView mTvOrg;
    @Bind(R.id.org_layout)
    LinearLayout mOrgLayout;
    @Bind(R.id.tv_1)
    TextView mTv1;
    @Bind(R.id.tv_2)
    TextView mTv2;
    @Bind(R.id.tv_3)
    TextView mTv3;
    @Bind(R.id.branch_list)
    RecyclerView mBranchList;
    @Bind(R.id.room_list)
    RecyclerView mRoomList;
    @Bind(R.id.bed_list)
    RecyclerView mBedList;
    private long mDefaultBrachId;//默认选中的科室id

    /**
     * -1 means no row is selected in that list; each adapter compares its row position with the
     * matching field to colour the selected row.
     */
    private int mBedPosition = -1;
    private int mRoomPosition = -1;
    private int mBranchPosition = -1;

    private BranchAdapter mBranchAdapter;
    private RoomAdapter mRoomAdapter;
    private BedAdapter mBedAdapter;
    /**
     * Requests go out through mEngine, and their responses come back on mCallback, which init
     * registers before any request is sent.
     */
    private UserEngine mEngine;
    private Callback mCallback;
    private EventBus mEventBus;
    private SaasModelPROTO.OrgVO mOrgModel;
    /**
     * Id of the chosen branch, set by a branch tap or by the default-branch match, and used as the
     * key when the room list response is read.
     */
    private long mBranchId;
    /**
     * This builder persists across taps. The branch id is set on a branch tap or when the default
     * branch loads, and the adcode on confirm, then it is sent as the price request.
     */
    AppInterfaceProto.GetPriceReq.Builder mBuilder=AppInterfaceProto.GetPriceReq.newBuilder();

    private SaasModelPROTO.BedModelList mBedModelList;
    /**
     * Empty lists handed to setNewData to clear the room and bed columns, or to stand in when a
     * response has no entry for the selected key.
     */
    protected List<SaasModelPROTO.RoomModel> mNULLRoomList=new ArrayList<>();
    protected List<SaasModelPROTO.BedModel> mNULLBedList=new ArrayList<>();
    private List<SaasModelPROTO.BranchModel> mBranchModelList;
    private AppInterfaceProto.GetRoomListRsp mRoomListRsp;
    /**
     * Never started as an activity; it only collects the branch, room, bed, price and org extras
     * that are posted on EventBus as the result.
     */
    private Intent mIntent;
    /**
     * Launch flag from the intent; only 0 and 2 load an organization on start, and it is -1 when
     * the extra is absent.
     */
    private int mFlag;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_branch_list;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine=new UserEngine();
        mCallback=new Callback();
        mEngine.register(mCallback);
        mIntent = new Intent();
        mEventBus=EventBus.getDefault();
        mEventBus.register(this);
        // Defaults to -1 when the caller passes no branch, so no default row is highlighted unless
        // a branch really has that id.
        mDefaultBrachId=getIntent().getLongExtra("branchId",-1);
        initView();
        initDatas();
        initEvents();
    }

    /**
     * 初始化事件!
     */
    private void initEvents() {
        mBranchAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is stored before the adapter is refreshed so convert sees the new
                // selection; the full refresh also redraws the previously selected row without its
                // check mark.
                mBranchPosition = position;
                mBranchAdapter.notifyItemChanged(mBranchPosition);
                mBranchAdapter.notifyDataSetChanged();
                mRoomList.setBackgroundResource(R.color.white_color);
                SaasModelPROTO.BranchModel item = mBranchAdapter.getItem(position);
                mBranchId = item.getId();//id
                mBuilder.setBranchId(mBranchId);
                //设置为-1,置为未选中状态
                mRoomPosition=-1;
                // Picking another branch drops the room and bed highlights.
                mBedPosition=-1;
                mIntent.putExtra("branch", item);
            }
        });

        mRoomAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A new room invalidates the bed choice, so both the bed position and the bed
                // extra are cleared.
                mRoomPosition=position;
                mBedPosition=-1;
                mIntent.removeExtra("bed");
                mRoomAdapter.notifyItemChanged(mRoomPosition);
                mRoomAdapter.notifyDataSetChanged();

                SaasModelPROTO.RoomModel roomModel = mRoomAdapter.getItem(position);
                // Beds are looked up by room id in the last room list response, which exists
                // whenever the room column has rows, since only that response fills it; a room
                // with no entry shows an empty bed column.
                SaasModelPROTO.BedModelList bedModelList = mRoomListRsp.getMapMap().get(roomModel.getRoomId());

                List<SaasModelPROTO.BedModel> listList;
                if (bedModelList == null) {
                    listList = mNULLBedList;
                } else {
                    listList = bedModelList.getBedListList();
                }

                mBedAdapter.setNewData(listList);
                // The enabled state of tv_1, tv_2 and tv_3 tracks the active column: branches
                // loaded enables tv_1, rooms loaded enables tv_2, beds shown enables tv_3.
                mTv1.setEnabled(false);
                mTv2.setEnabled(false);
                mTv3.setEnabled(true);
                mIntent.putExtra("room", roomModel);
            }
        });

        mBedAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // A bed tap only moves the highlight and records the bed; it clears nothing else.
                mBedPosition=position;
                mBedAdapter.notifyItemChanged(mBedPosition);
                mBedAdapter.notifyDataSetChanged();
                SaasModelPROTO.BedModel item = mBedAdapter.getItem(position);
                mIntent.putExtra("bed",item);
            }
        });
    }


    /**
     * 请求医院数据
     */
    private void requestDatas(){
        // Requires mOrgModel to be set; every caller assigns it first. The progress dialog shown
        // here is dismissed by both the error and the success path of the branch list response.
        AppInterfaceProto.GetOrgAndBranchListReq.Builder builder = AppInterfaceProto.GetOrgAndBranchListReq.newBuilder();
        builder.setOrgId(mOrgModel.getOrgId());
        getProgressDlg().show();
        mEngine.getOrgAndBranchListReq(builder);
    }

    /**
     * 初始数据
     */
    private void initDatas() {
        // The extra key contains a space and must match the caller's key exactly. Flags 0 and 2
        // run the same steps; any other value leaves the placeholder text and empty lists until an
        // organization arrives through onActivityResult or onEvent.
        mFlag = getIntent().getIntExtra("jump_to select_hosp", -1);
        if (mFlag == 0) {
            mOrgModel= (SaasModelPROTO.OrgVO) getIntent().getSerializableExtra("org");
            if (mOrgModel!=null){
                String orgName = mOrgModel.getOrgName();
                mTvOrg.setTextColor(getResources().getColor(R.color.textC1));
                mTvOrg.setText(orgName);
                requestDatas();
            }
        } else if(mFlag == 2){
            mOrgModel= (SaasModelPROTO.OrgVO) getIntent().getSerializableExtra("org");
            if (mOrgModel!=null){
                String orgName = mOrgModel.getOrgName();
                mTvOrg.setTextColor(getResources().getColor(R.color.textC1));
                mTvOrg.setText(orgName);
                requestDatas();
            }
        }

    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The placeholder is shown in the app colour; choosing an organization switches the text
        // to textC1.
        mTvOrg.setCompoundDrawables(null,null,null,null);
        mTvOrg.setTextColor(getResources().getColor(R.color.app_color));
        mTvOrg.setText("请点击选择医院");
        mBranchList.setLayoutManager(new LinearLayoutManager(mContext));
        mRoomList.setLayoutManager(new LinearLayoutManager(mContext));
        mBedList.setLayoutManager(new LinearLayoutManager(mContext));
        // All three adapters start without data and are filled by setNewData from the response
        // callbacks.
        mBranchAdapter = new BranchAdapter(R.layout.item_branch, null);
        mRoomAdapter = new RoomAdapter(R.layout.item_branch, null);
        mBranchList.setAdapter(mBranchAdapter);
        mRoomList.setAdapter(mRoomAdapter);
        mBedAdapter = new BedAdapter(R.layout.item_branch, null);
        mBedList.setAdapter(mBedAdapter);
        // The left button closes the screen without posting any result; the right button confirms.
        mTitleBar.setTitle(R.drawable.ic_title_back,"","科室信息",0,"确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProgressDlg().show();
                // The adcode comes from the last cached location fix. A branch id is present only
                // if a branch has been tapped or the default branch was found in the list.
                mBuilder.setAdcode(AMapLBSEngine.getInstance().getLbsData().getLocation().getAdCode());
                // The reply arrives in Callback.onGetPriceSuccess, which dismisses the progress
                // dialog on both outcomes.
                mEngine.getPriceReq(mBuilder);
            }
        });
    }


    /**
     * 获取数据,判断医院和科室是否都已选择!
     * @return true表示未选择完整,false表示已选择
     */
    private boolean checkDatas() {
        // Only the organization and branch are required; room and bed may be absent. For example,
        // with an organization set but no branch, the branch toast is shown and true is returned.
        boolean isStatus = true;
        SaasModelPROTO.BranchModel branch = (SaasModelPROTO.BranchModel) mIntent.getSerializableExtra("branch");
        SaasModelPROTO.RoomModel room = (SaasModelPROTO.RoomModel) mIntent.getSerializableExtra("room");
        SaasModelPROTO.BedModel bed = (SaasModelPROTO.BedModel) mIntent.getSerializableExtra("bed");
        if (mOrgModel == null) {
            CustomToast.makeAndShow("请选择医院");
        } else if(branch == null){
            CustomToast.makeAndShow("请选择科室");
        } else {
            isStatus = false;
        }
        return isStatus;
    }

    @OnClick({R.id.org_layout})
    public void onClick(View view) {
        Intent orgIntent = new Intent();
        switch (view.getId()) {
            case R.id.org_layout:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mOrgModel is set before requestDatas because that method reads its org id.
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_FOR_HOSP_DATA) {
            // The result extra holds an OrgDistanceModel, of which only its OrgVO is kept.
            SaasModelPROTO.OrgDistanceModel item = (SaasModelPROTO.OrgDistanceModel) data.getSerializableExtra("data");
            mOrgModel = item.getOrgVO();
            requestDatas();

            String orgName = item.getOrgVO().getOrgName();
            mTvOrg.setTextColor(getResources().getColor(R.color.textC1));
            mTvOrg.setText(orgName);
        }
    }

    @Subscribe
    public void onEvent(SaasModelPROTO.OrgDistanceModel item){
        mOrgModel=item.getOrgVO();
        requestDatas();

        String orgName = item.getOrgVO().getOrgName();
        mTvOrg.setTextColor(getResources().getColor(R.color.textC1));
        mTvOrg.setText(orgName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Unregistering stops the bus from delivering events to, and holding, this destroyed
        // activity.
        mEventBus.unregister(this);
    }

    /**
     * Each success method wraps the ResponseItem in a ResponseEngine, which reports either an
     * error or the binary body; the body is then parsed as the matching response proto.
     */
    private class Callback extends UserCallback.Stub{
        @Override
        public void onGetOrgAndBranchListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetOrgAndBranchListSuccess(rsp);
            ResponseEngine engine=new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    CustomToast.makeAndShow(error);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetOrgAndBranchListRsp orgAndBranchListRsp = AppInterfaceProto.GetOrgAndBranchListRsp.parseFrom(binBody);
                        // Branch lists are keyed by organization id; a missing entry becomes an
                        // empty list.
                        SaasModelPROTO.BranchModelList branchModelList = orgAndBranchListRsp.getMapMap().get(mOrgModel.getOrgId());
                        if (branchModelList ==null){
                            mBranchModelList =new ArrayList<>();
                        }else{
                            mBranchModelList = branchModelList.getBranchListList();
                        }
                        mBranchAdapter.setNewData(mBranchModelList);
                        mTv1.setEnabled(true);
                        mTv2.setEnabled(false);
                        mTv3.setEnabled(false);

                        // A newly loaded organization resets the whole chain: positions, room and
                        // bed columns, and the branch, room and bed extras, so choices made under
                        // the previous organization cannot reach the result.
                        mBedPosition = -1;
                        mRoomPosition = -1;
                        mBranchPosition = -1;

                        mRoomAdapter.setNewData(mNULLRoomList);
                        mBedAdapter.setNewData(mNULLBedList);
                        mIntent.removeExtra("branch");
                        mIntent.removeExtra("room");
                        mIntent.removeExtra("bed");
                        // Preselects the default branch at its first match. For example, a default
                        // of 7 with a branch of id 7 sets the builder, mBranchId and the branch
                        // extra, while mBranchPosition stays -1, so BranchAdapter highlights that
                        // row by id.
                        for (SaasModelPROTO.BranchModel branch : mBranchModelList) {
                            if (branch.getId() == mDefaultBrachId) {
                                mBranchId = branch.getId();
                                mBuilder.setBranchId(mBranchId);
                                mIntent.putExtra("branch", branch);
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetRoomListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetRoomListSuccess(rsp);
            ResponseEngine engine=new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        getProgressDlg().dismiss();
                        // The whole response is kept because room taps look up their beds in its
                        // map.
                        mRoomListRsp = AppInterfaceProto.GetRoomListRsp.parseFrom(binBody);
                        mBedModelList=mRoomListRsp.getMapMap().get(mBranchId);
                        List<SaasModelPROTO.RoomModel> roomListList = mRoomListRsp.getRoomListList();
                        mRoomAdapter.setNewData(roomListList);
                        mTv1.setEnabled(false);
                        mTv2.setEnabled(true);
                        mTv3.setEnabled(false);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetPriceSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetPriceSuccess(rsp);
            ResponseEngine engine=new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    try {
                        AppInterfaceProto.GetPriceRsp priceRsp = AppInterfaceProto.GetPriceRsp.parseFrom(binBody);
                        // Price and org are added before the check, so when checkDatas fails, its
                        // toast is shown and the screen stays open with these extras kept.
                        mIntent.putExtra("price",priceRsp);
                        mIntent.putExtra("org",mOrgModel);
                        if (!checkDatas()) {
                            if (mFlag == 0) {
                            } else if (mFlag == 2) {
                            }
                            // The Intent itself is the event object; subscribers to Intent receive
                            // the collected extras.
                            EventBus.getDefault().post(mIntent);
                            finish();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }
    }

    private class BranchAdapter extends BaseQuickAdapter<SaasModelPROTO.BranchModel>{
        /**
         * 显示RecyclerView Items的方法
         *
         * @param layoutResId 每个Item的Layout
         * @param data        数据
         */
        public BranchAdapter(int layoutResId, List<SaasModelPROTO.BranchModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaasModelPROTO.BranchModel item) {
            helper.setText(R.id.item_branch_text,item.getBranchName());
            ImageView mIvGou = (ImageView) helper.getView(R.id.iv_check);
            TextView mTvBranchName = (TextView) helper.getView(R.id.item_branch_text);
            int position = helper.getPosition();
            mTvBranchName.setTextColor(getResources().getColor(R.color.textC2));
            mIvGou.setVisibility(View.INVISIBLE);
            if (mBranchPosition == -1) {
                if (item.getId()==mDefaultBrachId) {
                    mTvBranchName.setTextColor(getResources().getColor(R.color.app_color));
                    mIvGou.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBranchPosition == position) {
                    mTvBranchName.setTextColor(getResources().getColor(R.color.app_color));
                    mIvGou.setVisibility(View.VISIBLE);
                } else {
                    mTvBranchName.setTextColor(getResources().getColor(R.color.textC2));
                    mIvGou.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private class RoomAdapter extends BaseQuickAdapter<SaasModelPROTO.RoomModel>{
        /**
         * 显示RecyclerView Items的方法
         *
         * @param layoutResId 每个Item的Layout
         * @param data        数据
         */
        public RoomAdapter(int layoutResId, List<SaasModelPROTO.RoomModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaasModelPROTO.RoomModel item) {
            TextView mTvText = (TextView) helper.getView(R.id.item_branch_text);
            helper.setText(R.id.item_branch_text,item.getRoomNo());
            LinearLayout mLlRoom = (LinearLayout) helper.getView(R.id.root_view);
            int position = helper.getPosition();
            if (mRoomPosition == position) {
                mTvText.setTextColor(getResources().getColor(R.color.app_color));
            } else {
                mTvText.setTextColor(getResources().getColor(R.color.textC2));
            }
        }
    }

    private class BedAdapter extends BaseQuickAdapter<SaasModelPROTO.BedModel>{
        /**
         * 显示RecyclerView Items的方法
         *
         * @param layoutResId 每个Item的Layout
         * @param data        数据
         */
        public BedAdapter(int layoutResId, List<SaasModelPROTO.BedModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaasModelPROTO.BedModel item) {
            helper.setText(R.id.item_branch_text,item.getBedNo());
            TextView mTvText = (TextView) helper.getView(R.id.item_branch_text);
            int position = helper.getPosition();
            // As with rooms, the highlight follows mBedPosition alone, so -1 leaves every bed row
            // in textC2.
            if (mBedPosition == position) {
                mTvText.setTextColor(getResources().getColor(R.color.app_color));
            } else {
                mTvText.setTextColor(getResources().getColor(R.color.textC2));
            }
        }
    }

    /**
     * Request code that onActivityResult requires before it accepts an organization result.
     */
    private static final int REQ_CODE_FOR_HOSP_DATA = 101;

}
