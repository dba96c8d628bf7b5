/*
 * Shows a paged list of hospitals near the device, lets the user search them by keyword, and on a
 * tap checks the hospital's branch list before moving on. init binds the views and registers a
 * Callback on a UserEngine. It then starts location and sends the first list request, built from
 * the location fix. Pull-to-refresh, load-more and every search edit reuse one request builder,
 * mBuilder, changing only the page number or keyword. The Callback parses each reply and either
 * replaces or appends the adapter data, depending on isLoadMore. After a tap, further taps are
 * blocked until a reply or failure arrives, and the "flag" extra then picks the next step.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.LBSProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.AMapLBSEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.DefaultFooter;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CenterAlignImageSpan;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.UIUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HosptlListActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.edt_search)
    AutoCompleteTextView mEdtSearch;
    @Bind(R.id.search_layout)
    LinearLayout mSearchLayout;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.loading)
    LoadingLayout mLoading;
    /**
     * Tracks whether the search bar is shown; the title bar's right button flips it and sets the
     * bar's visibility to match.
     */
    private boolean isShow = false;

    private Callback mCallback;
    private UserEngine mEngine;

    /**
     * Text on the empty page: "无数据" at first, then switched to the not-found hint once the user
     * types in the search field.
     */
    private TextView mTvEmptyDesc;
    /**
     * The single list request, kept for the activity's lifetime. Location, page size and an
     * optional org id are set once. Later calls change only the page number and keyword, so a
     * refresh or load-more keeps the last keyword typed.
     */
    AppInterfaceProto.GetOrgListReq.Builder mBuilder = AppInterfaceProto.GetOrgListReq.newBuilder();

    /**
     * Last page requested: reset to 1 on refresh and search, and incremented before each load-more
     * request.
     */
    private int mPageNo = 1;
    /**
     * Tells the search callback whether the next reply appends to the list (true) or replaces it
     * (false).
     */
    private boolean isLoadMore = false;

    /**
     * Nothing is ever added to this list; it is set as the adapter data when a fresh query returns
     * no rows, which clears the list.
     */
    private ArrayList<SaasModelPROTO.OrgDistanceModel> mList = new ArrayList<>();
    private HospAdapter mAdapter;
    /**
     * Cleared when a load-more page comes back empty, which stops further page requests; reset on
     * refresh and on each search edit.
     */
    private boolean canLoadMore = true;
    /**
     * The "flag" extra, or -1 when absent. It decides what happens after a hospital is chosen, and
     * the value 100 also adds an org id to list requests.
     */
    private int mFlag;
    /**
     * Item from the last tap, read by the branch-list callback and by jumpToScan.
     */
    private SaasModelPROTO.OrgDistanceModel mItem;
    private boolean isCanClick = true;// 防止请求未返回时重复点击
    private static final String TAG = "HosptlListActivity";
    private boolean hasBranch;

    @Override
    protected void init() {
        // The order matters. Views must be bound before initView uses them, and the callback must
        // be registered before initData sends the first request so its reply is delivered.
        ButterKnife.bind(this);

        mCallback = new Callback();
        mEngine = new UserEngine();
        mEngine.register(mCallback);
        AMapLBSEngine.getInstance().startLocation();

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onEvent(this, "hospital_selection_page_enter");// 进入选择医院页面

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops engine replies from reaching this destroyed activity, and an open
        // dialog is dismissed so it does not outlive its window.
        super.onDestroy();
        ButterKnife.unbind(this);
        mEngine.unregister(mCallback);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hosptl_list;
    }

    /**
     * Fills the parts of mBuilder that stay fixed: the latest location data from AMapLBSEngine and
     * a page size of 10. It then shows the progress dialog and asks for page 1 as a fresh list.
     */
    private void initData() {
        final LBSProto.LbsData lbsData = AMapLBSEngine.getInstance().getLbsData();
        mBuilder.setLat(lbsData.getLocation().getLatitude());
        mBuilder.setLng(lbsData.getLocation().getLongitude());
        mBuilder.setAdcode(lbsData.getLocation().getAdCode());
        mBuilder.setPageSize(10);
        isLoadMore = false;
        getProgressDlg().setMessage(R.string.loading).show();
        doRequestDatas(1);
    }

    /**
     * Only the page number is set here; every other request field keeps the value an earlier call
     * gave it.
     */
    private void doRequestDatas(int pageNo) {
        mBuilder.setPageNo(pageNo);
        mEngine.searchOrgList(mBuilder);
    }

    private void initView() {
        CenterAlignImageSpan imageHint = new CenterAlignImageSpan(this,
                R.drawable.saas_search_icon);
        String hintText = "  您需要哪家医院的服务？";
        SpannableString spannableString = new SpannableString(hintText);
        // The span covers index 0, so the first of the two leading spaces is drawn as the search
        // icon and the second keeps a gap before the text.
        spannableString.setSpan(imageHint, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mEdtSearch.setHint(spannableString);

        // The left button closes the screen; the right one toggles the search bar.
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "医院", R.drawable.icon_search, "",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShow = !isShow;
                        mSearchLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; the search callback fills it.
        mAdapter = new HospAdapter(R.layout.item_hosptl_list, null);
        mRecyclerView.setAdapter(mAdapter);
        mSpringview.setHeader(new DefaultHeader(mContext));
        mSpringview.setFooter(new DefaultFooter(mContext));
        mFlag = getIntent().getIntExtra("flag", -1);
        SaasModelPROTO.OrgVO orgModel = (SaasModelPROTO.OrgVO) getIntent()
                .getSerializableExtra("org");
        // When flag is 100 and an "org" extra is present, that organisation's id goes into every
        // list request from here on.
        if (mFlag == 100 && null != orgModel) {
            mBuilder.setOrgId(orgModel.getOrgId());
        }
        View view = View.inflate(mContext, R.layout.add_empty_view, null);
        mTvEmptyDesc = (TextView) findViewById(view, R.id.empty_text_desc);
        mTvEmptyDesc.setText("无数据");
        // LoadingLayout status 1 is the one used for errors and empty results, and 0 once rows
        // arrive, so the empty page shows until the first reply.
        this.mLoading.setEmptyPage(view);
        mLoading.setStatus(1);
    }

    /**
     * Builds a rounded rectangle with a 10dp corner radius, filled with the tag's colour string.
     */
    private Drawable getBgDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(UIUtil.dip2px(mContext, 10)); // 设置圆角度数
        // Color.parseColor throws on a string it cannot parse: IllegalArgumentException, or
        // StringIndexOutOfBoundsException on an empty one. Such a tag keeps no background colour.
        try {
            drawable.setColor(Color.parseColor(color));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    private void initEvent() {
        mSpringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over: page 1, replace mode, and paging allowed again.
                mPageNo = 1;
                isLoadMore = false;
                canLoadMore = true;
                doRequestDatas(1);
            }

            @Override
            public void onLoadmore() {
                isLoadMore = true;
                // Example: pages 1 and 2 loaded, and page 3 came back empty, so canLoadMore is
                // false. The next pull-up only stops the spinner and sends nothing, and mPageNo
                // stays at 3.
                if (canLoadMore) {
                    mPageNo++;
                    doRequestDatas(mPageNo);
                } else {
                    mSpringview.onFinishFreshAndLoad();
                }
            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // From the first edit on, an empty result shows this not-found hint instead of
                // "无数据".
                mTvEmptyDesc.setText("找不到医院，请输入医院名全称");
                // Search results replace the list, and paging starts again from page 1.
                isLoadMore = false;
                mPageNo = 1;
                canLoadMore = true;
                mBuilder.setKeyword(s.toString());
                // Every edit, including one that empties the field, sends a request; an empty
                // field sends an empty keyword.
                doRequestDatas(1);
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mItem = mAdapter.getItem(position);
                // Only one branch request runs at a time. isCanClick is set true again in both
                // branch-list callbacks and in onUniversalRequestFail.
                if (isCanClick) {
                    isCanClick = false;
                    getProgressDlg().show();
                    checkhasBranchOrNot(mItem);
                }

            }
        });
    }

    /**
     * 判断是否有分院
     * 接口(com.selvalin.protocol.AppInterfaceProto.GetOrgAndBranchListReq)
     */
    private void checkhasBranchOrNot(SaasModelPROTO.OrgDistanceModel item) {
        // Only success or failure of this request is used. The reply body is not parsed, and
        // onGetOrgAndBranchListSuccess acts on mItem.
        AppInterfaceProto.GetOrgAndBranchListReq.Builder builder = AppInterfaceProto.GetOrgAndBranchListReq
                .newBuilder();
        builder.setOrgId(item.getOrgVO().getOrgId());
        mEngine.getOrgAndBranchListReq(builder);
    }

    /**
     * Receives replies from mEngine. Each success hands its response item to a ResponseEngine,
     * which calls onError or onComplete with the body.
     */
    private class Callback extends UserCallback.Stub {

        @Override
        public void onSearchOrgSuccess(InterfaceProto.ResponseItem rsp) {
            super.onSearchOrgSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    ULog.d("HosptlListActivity", error);
                    // On a server error the spinner and dialog are stopped and the empty page is
                    // shown; the current rows stay in the adapter.
                    mSpringview.onFinishFreshAndLoad();
                    getProgressDlg().dismiss();
                    mLoading.setStatus(1);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    mSpringview.onFinishFreshAndLoad();
                    try {
                        AppInterfaceProto.GetOrgListRsp orgListRsp = AppInterfaceProto.GetOrgListRsp
                                .parseFrom(binBody);
                        List<SaasModelPROTO.OrgDistanceModel> orgListList = orgListRsp
                                .getOrgListList();
                        // Content status is set before the row count is checked; an empty fresh
                        // result sets it back to 1 below.
                        mLoading.setStatus(0);
                        if (isLoadMore) {
                            // An empty append page marks the end of the list.
                            // notifyDataChangedAfterLoadMore still runs, with an empty list.
                            if (orgListRsp.getOrgListCount() == 0) {
                                isLoadMore = false;
                                canLoadMore = false;
                            }
                            // Rows are copied into an ArrayList, so the adapter gets its own list
                            // rather than the parsed message's.
                            List<SaasModelPROTO.OrgDistanceModel> list = new ArrayList<>();
                            for (SaasModelPROTO.OrgDistanceModel model : orgListList) {
                                list.add(model);
                            }
                            mAdapter.notifyDataChangedAfterLoadMore(list, false);
                        } else {
                            // Fresh query with no rows: the adapter gets the empty mList, clearing
                            // the old rows, and the empty page is shown.
                            if (orgListRsp.getOrgListCount() == 0) {
                                mAdapter.setNewData(mList);
                                mLoading.setStatus(1);
                                mSpringview.onFinishFreshAndLoad();
                            } else {
                                List<SaasModelPROTO.OrgDistanceModel> list = new ArrayList<>();
                                for (SaasModelPROTO.OrgDistanceModel model : orgListList) {
                                    list.add(model);
                                }
                                mAdapter.setNewData(list);
                                mAdapter.notifyDataSetChanged();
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
        public void onGetOrgAndBranchListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetOrgAndBranchListSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    // On error the user sees the message and may tap again; the screen stays open.
                    CustomToast.makeAndShow(error);
                    isCanClick = true;
                    getProgressDlg().dismiss();
                    hasBranch = false;
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    isCanClick = true;
                    hasBranch = true;
                    Intent intent = new Intent();
                    // Example routes: flag 1 or 2 posts the OrgVO and closes; 3 opens
                    // BranchListActivity; 4 posts the whole distance model. Any other flag, such
                    // as -1 when the extra is absent, only dismisses the dialog and stays here.
                    switch (mFlag) {
                        case 1:
                        case 2:
                            EventBus.getDefault().post(mItem.getOrgVO());
                            finish();
                            break;
                        case 3:// 跳转到分院列表
                            intent.setClass(mContext, BranchListActivity.class);
                            intent.putExtra("org", mItem.getOrgVO());
                            intent.putExtra("jump_to select_hosp", 2);
                            startActivity(intent);
                            finish();
                            break;
                        case 4:
                            EventBus.getDefault().post(mItem);
                            finish();
                            break;
                        case 100:
                            // 按医院的 HIS 类型决定下一步
                            int hisType = mItem.getOrgVO().getHisType();
                            // hisType 1 asks for camera permission, and onCameraPermissionSuccess
                            // then opens the scan screen. 2 and 3 open their screens directly, and
                            // any other value leaves the user on this list.
                            if (hisType == 1) {
                                checkCameraPomission();
                            } else if (hisType == 2) {
                                intent.setClass(mContext, RecognizeOrgInfoActivity.class);
                                intent.putExtra("org", mItem.getOrgVO());
                                startActivity(intent);
                                finish();
                            } else if (hisType == 3) {
                                intent.setClass(mContext, HosptlServiceActivity.class);
                                intent.putExtra("org", mItem.getOrgVO());
                                intent.putExtra("flag", 201);
                                startActivity(intent);
                                finish();
                            }
                            break;
                    }
                }
            });
            engine.response(rsp);

        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            // Dismisses the dialog, ends the refresh, allows hospital taps again and shows the
            // message for the code.
            getProgressDlg().dismiss();
            isCanClick = true;
            mSpringview.onFinishFreshAndLoad();
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }

    /**
     * 适配器
     */
    private class HospAdapter extends BaseQuickAdapter<SaasModelPROTO.OrgDistanceModel> {

        public HospAdapter(int layoutResId, List<SaasModelPROTO.OrgDistanceModel> data) {
            super(layoutResId, data);
        }

        /**
         * Fills one row: name, level, a line with the caregiver and served counts, the distance,
         * and tag chips.
         */
        @Override
        protected void convert(BaseViewHolder helper, SaasModelPROTO.OrgDistanceModel item) {
            SaasModelPROTO.OrgVO orgVO = item.getOrgVO();
            helper.setText(R.id.item_hosp_name, orgVO.getOrgName());
            helper.setText(R.id.item_hosp_class, orgVO.getOrgLevelStr());
            String serviceAmount = orgVO.getWorker() + "位护理员/被服务人数" + orgVO.getServicedNumber();
            helper.setText(R.id.item_hosp_service_ammount, serviceAmount);
            // The raw distance is divided by 1000 and shown in km: 85 becomes "<0.1km", 2500
            // becomes "2.5km", 1234 becomes "1.234km" (full precision), and 45000 becomes ">30km".
            double distance = (double) item.getDistance() / 1000;
            TextView tvLoc = helper.getView(R.id.tv_location);
            boolean isLocation = orgVO.getIsLocation();

            // A row flagged as the current location shows its location label and colours its name
            // in the app colour. Otherwise the label becomes INVISIBLE, so it still keeps its
            // space in the layout.
            if (isLocation) {
                tvLoc.setVisibility(View.VISIBLE);
                helper.setTextColorRes(R.id.item_hosp_name, R.color.app_color);
            } else {
                tvLoc.setVisibility(View.INVISIBLE);
                helper.setTextColorRes(R.id.item_hosp_name, R.color.textC1);
            }

            String str_distance;

            if (distance < 0.1) {
                str_distance = "<0.1km";
            } else if (distance >= 0.1 && distance <= 30) {
                str_distance = distance + "km";
            } else if (distance > 30) {
                str_distance = ">30km";
            } else {
                str_distance = "";
            }


            helper.setText(R.id.tv_distance, str_distance);
            LinearLayout tagContainer = helper.getView(R.id.item_hosp_tags_container);

            List<SaasModelPROTO.OrgTagVO> tagListList = orgVO.getTagListList();
            // Rows are recycled, so old tag views are removed first; otherwise tags from earlier
            // bindings would pile up.
            tagContainer.removeAllViews();

            // The container's own LayoutParams object is given to each tag root, with an 8dp left
            // margin whatever the tag's index.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagContainer
                    .getLayoutParams();
            int size = tagListList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    View view = View.inflate(mContext, R.layout.hosp_tags_tv, null);
                    TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                    LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
                    SaasModelPROTO.OrgTagVO tag = tagListList.get(i);
                    if (i == 0) {
                        params.leftMargin = UIUtil.dip2px(mContext, 8);
                    } else {
                        params.leftMargin = UIUtil.dip2px(mContext, 8);
                    }
                    root.setLayoutParams(params);
                    tvTag.setText(tag.getTagName());
                    // A tag whose colour string cannot be parsed still gets the rounded shape,
                    // only without a fill colour.
                    tvTag.setBackgroundDrawable(getBgDrawable(tag.getColorStr()));
                    tagContainer.addView(root);
                }
            } else {
                // With no tags, one placeholder chip "无标签" is added, keeping its layout's default
                // background.
                View view = View.inflate(mContext, R.layout.hosp_tags_tv, null);
                TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
                LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
                params.leftMargin = UIUtil.dip2px(mContext, 8);
                root.setLayoutParams(params);
                tvTag.setText("  无标签  ");
                tagContainer.addView(root);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    @Override
    public int[] hideSoftByEditViewIds() {
        int[] ids = {
                R.id.edt_search,
        };
        return ids;
    }

    /**
     * Runs once camera permission is granted and goes on to the scan screen for the tapped
     * hospital.
     */
    @Override
    protected void onCameraPermissionSuccess() {
        jumpToScan();
    }

    private void jumpToScan() {
        Intent intent = new Intent();
        intent.setClass(mContext, SecondActivity.class);
        // Uses mItem from the last tap and closes the list, as the other routes do.
        intent.putExtra("org", this.mItem.getOrgVO());
        startActivity(intent);
        finish();
    }
}
