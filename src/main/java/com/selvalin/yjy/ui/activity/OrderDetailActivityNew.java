/*
 * Shows the details of one home-service order, identified by the orderId intent extra, and lets
 * the user cancel or re-place it, dial a phone number, or open related screens. init binds the
 * views and registers a Callback with a CHEngine. Each onResume re-registers if needed and
 * requests the order detail; onPause unregisters. When a detail response parses, Callback stores
 * the response, its order, status and service type in fields that refreshUI and onClick both read,
 * so only the back buttons act before the first response. Status and the service types 181 and 182
 * decide which sections, buttons and progress icons appear, and a successful cancel triggers a
 * fresh detail request.
 */
package com.selvalin.yjy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.selvalin.yjy.protocol.CHCallBack;
import com.selvalin.yjy.protocol.CHEngine;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.ui.widget.ActionSheet;
import com.selvalin.yjy.ui.widget.DoubleTextView;
import com.selvalin.yjy.ui.widget.LazyScrollView;
import com.selvalin.yjy.ui.widget.SuperTextView;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.PhoneUtils;
import com.selvalin.yjy.utils.UIUtil;

/**
 * 订单详情
 */
public class OrderDetailActivityNew extends BaseActivity {


    /**
     * Fields are package-private so the ViewBinder in this package can assign them. bind fills
     * every one of them in init, before initEvent or any response uses them.
     */
    @Bind(R.id.ll_black_title)
    LinearLayout mLlBlackTitle;
    @Bind(R.id.ll_title)
    LinearLayout mLlTitle;
    @Bind(R.id.tv_status)
    TextView mTvStatus;
    @Bind(R.id.tv_top_tips)
    TextView mTvTopTips;
    @Bind(R.id.tv_service_item)
    TextView mTvServiceItem;
    @Bind(R.id.tv_1)
    TextView mTv1;
    @Bind(R.id.tv_ammount)
    TextView mTvAmmount;
    @Bind(R.id.rl_service_item)
    RelativeLayout mRlServiceItem;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.ll_progress_status)
    LinearLayout mLlProgressStatus;
    @Bind(R.id.stv_service_plan)
    SuperTextView mStvServicePlan;
    @Bind(R.id.stv_service_detail)
    SuperTextView mStvServiceDetail;
    @Bind(R.id.stv_service_nurse)
    SuperTextView mStvServiceNurse;
    @Bind(R.id.stv_service_manager)
    SuperTextView mStvServiceManager;
    @Bind(R.id.stv_oi_company)
    DoubleTextView mStvOiCompany;
    @Bind(R.id.stv_oi_id)
    DoubleTextView mStvOiId;
    @Bind(R.id.stv_oi_creattime)
    DoubleTextView mStvOiCreattime;
    @Bind(R.id.stv_oi_starttime)
    DoubleTextView mStvOiStarttime;
    @Bind(R.id.stv_oi_endtime)
    DoubleTextView mStvOiEndtime;
    @Bind(R.id.stv_kins_name)
    SuperTextView mStvKinsName;
    @Bind(R.id.tv_contact_name)
    TextView mTvContactName;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.stv_relative_name)
    SuperTextView mStvRelativeName;
    @Bind(R.id.stv_relative_re)
    SuperTextView mStvRelativeRe;
    @Bind(R.id.stv_relative_phone)
    SuperTextView mStvRelativePhone;
    @Bind(R.id.stv_relative_ishg)
    SuperTextView mStvRelativeIshg;
    @Bind(R.id.scrollView)
    LazyScrollView mScrollView;
    @Bind(R.id.iv_icon_1)
    ImageView mIvIcon1;
    @Bind(R.id.iv_progress_1)
    ImageView mIvProgress1;
    @Bind(R.id.iv_icon_2)
    ImageView mIvIcon2;
    @Bind(R.id.iv_progress_2)
    ImageView mIvProgress2;
    @Bind(R.id.iv_icon_3)
    ImageView mIvIcon3;
    @Bind(R.id.text_1)
    TextView mText1;
    @Bind(R.id.text_2)
    TextView mText2;
    @Bind(R.id.text_3)
    TextView mText3;
    @Bind(R.id.ll_service_layout)
    LinearLayout mLlServiceLayout;
    @Bind(R.id.ll_serviceman_layout)
    LinearLayout mLlServicemanLayout;
    @Bind(R.id.tv_action)
    TextView mTvAction;
    @Bind(R.id.fack_tv_back)
    TextView mFackTvBack;
    @Bind(R.id.fack_tv_call_phone)
    TextView mFackTvCallPhone;
    @Bind(R.id.tv_back)
    TextView mTvBack;
    @Bind(R.id.tv_call_phone)
    TextView mTvCallPhone;
    @Bind(R.id.tv_bottom_btn)
    TextView mTvBottomBtn;
    @Bind(R.id.stv_service_record)
    SuperTextView mStvServiceRecord;
    @Bind(R.id.stv_kins_detail)
    SuperTextView mStvKinsDetail;
    @Bind(R.id.tv_contact_phone)
    TextView mTvContactPhone;
    @Bind(R.id.ll_relation_layout)
    LinearLayout mLlRelationLayout;

    private String mOrderId;    //订单ID
    private CHEngine mEngine;
    /**
     * A single Callback instance is kept for the activity's life, so each register and unregister
     * call passes the same object.
     */
    private Callback mCallback;
    private ActionSheet mActionSheet;
    /**
     * Order status from the last parsed detail response. The UI branches test -1, 0, 2, 3 and 4
     * exactly, and also 4-and-up and 6-and-up. It stays 0 until a response arrives, but onClick's
     * null check on mOrder stops it being acted on before then.
     */
    private int mStatus;
    /**
     * Null until the first detail response parses. refreshUI's helpers and the call-phone case in
     * onClick read it without null checks.
     */
    private AppInterfaceProto.GetHomeOrderDetailRsp mRsp;
    private OrderModelPROTO.Order mOrder;
    /**
     * 181 and 182 select between two sets of service, staff and action layouts. Any other value
     * skips every type-specific branch.
     */
    private int mServiceType;
    /**
     * Set by setServiceManInfo during refreshUI and read by onClick to choose the nurse or carer
     * detail screen. When no branch sets it on a refresh, it keeps its previous value.
     */
    private boolean isHs;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_orderdetail_new;
    }

    /**
     * Runs once. mCancelOrderBuilder receives the order id here, so every later cancel request
     * carries it and only the reason fields change per cancel. No detail request is made here;
     * onResume makes it.
     */
    @Override
    protected void init() {
        ButterKnife.bind(this);
        mEngine = new CHEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);

        mOrderId = getIntent().getStringExtra("orderId");
        mCancelOrderBuilder.setOrderId(mOrderId);
        initView();
        initEvent();
    }

    /**
     * Restores the registration that onPause removed, then reloads the detail on every return to
     * the foreground. This way, changes made on screens opened from here appear when the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mEngine.isRegister()) {
            mEngine.register(mCallback);
        }
        initData();
    }

    /**
     * Keeps this activity's Callback unregistered while paused. The reload in onResume refetches
     * the detail afterwards.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mEngine.isRegister()) {
            mEngine.unregister(mCallback);
        }
    }

    /**
     * Shows the progress dialog before sending. The detail success, cancel success and universal
     * failure handlers in Callback each dismiss it.
     */
    private void initData() {
        getProgressDlg().show();
        mEngine.getHomeOrderDetail(mOrderId);
    }

    /**
     * The order of the buttons fixes the which index that showCancelReasonAlert receives: 0 to 3
     * for the four reasons, matching the texts it copies into the cancel request.
     */
    private void initView() {
        mActionSheet = ActionSheet.createMenuSheet(this);
        mActionSheet.addButton("上门不及时");
        mActionSheet.addButton("病情变化不需要了");
        mActionSheet.addButton("订单填写错误");
        mActionSheet.addButton("其他原因");
        mActionSheet.addCancelButton("取消");
    }

    private void initEvent() {

        mScrollView.setOnScrollListener(new LazyScrollView.OnScrollListener() {
            @Override
            public void onScrollStopped() {
                if (mScrollView.isAtTop()) {
                } else if (mScrollView.isAtBottom()) {
                }

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The black title bar appears only after scrolling down past the threshold
                // returned by dip2px for 48, and hides only when scrolling back above it. Example
                // with a 144 threshold: moving from 150 to 160 shows the bar, moving from 150 to
                // 140 hides it, and moving from 130 to 140 changes nothing, because the old offset
                // was not past the threshold.
                int hight = UIUtil.dip2px(mContext, 48.0F);
                if (t - oldt > 0) {//向上滑动
                    if (oldt > hight) {
                        mLlBlackTitle.setVisibility(View.VISIBLE);
                    }
                } else {//向下滑动
                    if (t < hight) {
                        mLlBlackTitle.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolling() {
            }
        });
    }

    /**
     * Handles all twelve click targets bound by the ViewBinder. Cases that open another screen
     * pass a Bundle carrying orderId and insure_no. The dial cases take their numbers from the
     * response or order instead.
     */
    @OnClick({R.id.tv_bottom_btn, R.id.fack_tv_back, R.id.fack_tv_call_phone, R.id.tv_back, R.id.tv_call_phone,
            R.id.stv_service_plan, R.id.stv_service_detail, R.id.stv_service_nurse, R.id.tv_action, R.id.stv_service_record,
            R.id.stv_kins_detail, R.id.tv_contact_phone})
    public void onClick(View view) {
        // Built once for every target. It reads mOrder, so before a detail response has been
        // parsed only the back buttons act.
        if (mOrder == null) {
            if (view.getId() == R.id.fack_tv_back || view.getId() == R.id.tv_back) {
                finish();
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderId", mOrderId);
        bundle.putString("insure_no", mOrder.getInsureNO());

        switch (view.getId()) {
            case R.id.tv_bottom_btn://补贴预估
                startActivity(CHEstimationOfSubsidiesActivity.class, bundle);
                break;
            case R.id.fack_tv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.fack_tv_call_phone:
            case R.id.tv_call_phone:
                // The service hotline number comes from the response rather than from the order.
                PhoneUtils.dial(mRsp.getKfPhone());
                break;
            case R.id.tv_contact_phone:
                PhoneUtils.dial(mOrder.getContactPhone());
                break;
            case R.id.stv_service_plan://自理护土计划
                //跳到自理护土计划

                startActivity(CHSelfCarePlanActivity.class, bundle);
                break;
            case R.id.stv_service_detail://服务情况
                // Type 182 opens the daily care log and 181 the teaching service list. For any
                // other type, the tap does nothing.
                if (mServiceType == 182) {
                    //跳转到照护日志
                    startActivity(CHDailyDetailsActivity.class, bundle);
                } else if (mServiceType == 181) {
                    startActivity(TeachServiceListActivity.class, bundle);
                }
                break;

            case R.id.stv_service_record://巡视服务记录
                startActivity(ServiceRecordActivity.class, bundle);
                break;
            case R.id.stv_kins_detail://老人详情
                startActivity(ServantPeopleDetailsActivity.class, bundle);
                break;
            case R.id.stv_service_nurse:  //跳到详情
                // isHs reflects the staff member that setServiceManInfo displayed on the last
                // refresh, so the screen opened matches the name shown in the row.
                if (isHs) {
                    startActivity(NurseInfoDetailsActivity.class, bundle);
                } else {
                    startActivity(HuGongInfoDetailsActivity.class, bundle);
                }
                break;
            case R.id.tv_action://重新下单、取消订单
                // At status -1, the order is re-placed: flag 1, the price id and the service item
                // go to SelfCareActivity along with the order id. At status 0, the order is
                // cancelled. setTopInfo shows this button only in those two states.
                if (mStatus == -1) {//重新下单
                    bundle.putInt("flag", 1);
                    bundle.putLong("price_id", mOrder.getPriceId());
                    bundle.putString("service", mOrder.getServiceItem());
                    startActivity(SelfCareActivity.class, bundle);
                } else if (mStatus == 0) {//取消订单
                    showCancelReasonAlert();
                }
                break;
            default:
                break;
        }
    }

    /**
     * This instance field initializer runs at construction, before init sets the order id. The
     * same builder serves every cancel, so each new reason choice overwrites the previous reason
     * id and text.
     */
    AppInterfaceProto.CancelOrderNewReq.Builder mCancelOrderBuilder = AppInterfaceProto.CancelOrderNewReq.newBuilder();

    /**
     * Cancelling takes two steps. The chosen reason is written into mCancelOrderBuilder and the
     * sheet closes, then an AlertView asks for confirmation, and only a confirm sends cancelOrder.
     * For example, choosing 订单填写错误 (which 2) sends reason id 3 with that text. A which value
     * outside 0 to 3 leaves the reason fields as they were.
     */
    private void showCancelReasonAlert() {
        mActionSheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
            @Override
            public void OnClick(View view, int which) {
                if (which == 0) {
                    mCancelOrderBuilder.setCancelOrderId(1);
                    mCancelOrderBuilder.setCancelOrderDesc("上门不及时");
                } else if (which == 1) {
                    mCancelOrderBuilder.setCancelOrderId(2);
                    mCancelOrderBuilder.setCancelOrderDesc("病情变化不需要了");
                } else if (which == 2) {
                    mCancelOrderBuilder.setCancelOrderId(3);
                    mCancelOrderBuilder.setCancelOrderDesc("订单填写错误");

                } else if (which == 3) {
                    mCancelOrderBuilder.setCancelOrderId(4);
                    mCancelOrderBuilder.setCancelOrderDesc("其他原因");
                }
                mActionSheet.dismiss();
                new AlertView("是否确定取消订单？", "", "我再想想", new String[]{"确定"}, null, mContext,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Any position other than the cancel position counts as a confirm. With
                        // one extra button, that is 确定.
                        if (position != AlertView.CANCELPOSITION) {
                            getProgressDlg().setMessage(R.string.loading).show();
                            mEngine.cancelOrder(mCancelOrderBuilder);

                        }
                    }
                }).show();
            }
        });
        mActionSheet.show();
    }

    /**
     * Call this only after Callback has set all four detail fields, since every helper reads
     * mOrder, mRsp, mStatus or mServiceType without null checks. Relatives, progress and the
     * subsidy button are limited to type 182. The button shows from status 4 upward: status 6
     * shows it and status 3 hides it.
     */
    private void refreshUI() {
        setTopInfo();
        setOrderInfo();
        setKinsInfo();
        setServiceInfo();
        setServiceManInfo();
        if (mServiceType == 182) {
            setRelativesInfo();
        }
        if (mServiceType == 182) {
            setProgressStatus();
        }

        if (mServiceType == 182) {
            mTvBottomBtn.setVisibility(mStatus >= 4 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the progress strip to setViewGoneSafetly first, then sets it VISIBLE with a distinct
     * icon and bar set for status 0, 2, 3 or 4. Any other status, such as 1 or 6, gets no VISIBLE
     * call here.
     */
    private void setProgressStatus() {
        setViewGoneSafetly(mLlProgressStatus);
        if (mStatus == 0) {
            mLlProgressStatus.setVisibility(View.VISIBLE);
            mIvIcon1.setImageResource(R.drawable.progress_2);
            mIvIcon2.setImageResource(R.drawable.progress_3);
            mIvIcon3.setImageResource(R.drawable.progress_3);
            mIvProgress1.setImageResource(R.drawable.progress_bar_4);
            mIvProgress2.setImageResource(R.drawable.progress_bar_4);
        } else if (mStatus == 2) {
            mLlProgressStatus.setVisibility(View.VISIBLE);
            mIvIcon1.setImageResource(R.drawable.progress_1);
            mIvIcon2.setImageResource(R.drawable.progress_2);
            mIvIcon3.setImageResource(R.drawable.progress_3);
            mIvProgress1.setImageResource(R.drawable.progress_status);
            mIvProgress2.setImageResource(R.drawable.progress_bar_4);
        } else if (mStatus == 3) {
            mLlProgressStatus.setVisibility(View.VISIBLE);
            mIvIcon1.setImageResource(R.drawable.progress_1);
            mIvIcon2.setImageResource(R.drawable.progress_1);
            mIvIcon3.setImageResource(R.drawable.progress_2);
            mIvProgress1.setImageResource(R.drawable.progress_bar_3);
            mIvProgress2.setImageResource(R.drawable.progress_status);
        } else if (mStatus == 4) {
            mLlProgressStatus.setVisibility(View.VISIBLE);
            mIvIcon1.setImageResource(R.drawable.progress_1);
            mIvIcon2.setImageResource(R.drawable.progress_1);
            mIvIcon3.setImageResource(R.drawable.progress_1);
            mIvProgress1.setImageResource(R.drawable.progress_bar_3);
            mIvProgress2.setImageResource(R.drawable.progress_bar_3);
        }
    }


    /**
     * The service section is visible from status 4. For type 181, the plan and record rows go to
     * setViewGoneSafetly and the detail row counts services in 次. For type 182, the plan label
     * gets a coloured (新) suffix when the response flags it as new, and the count is in 天, e.g.
     * serviceDateNum 5 reads 已服务5天.
     */
    private void setServiceInfo() {
        mLlServiceLayout.setVisibility(mStatus >= 4 ? View.VISIBLE : View.GONE);
        if (mServiceType == 181) {
            setViewGoneSafetly(mStvServicePlan);
            setViewGoneSafetly(mStvServiceRecord);

            mStvServiceDetail.setRightString("已服务" + mRsp.getServiceDateNum() + "次    ");
            mStvServiceDetail.setLeftString("查看服务情况");
            mStvServiceDetail.setCenterString("");
        } else if (mServiceType == 182) {
            mStvServicePlan.setLeftString("查看照护计划");
            if (mRsp.getIsTendNew()) {
                mStvServicePlan.setLeftString(DataUtil.format("查看照护计划", "(新)", "#1D1D26", "#ff5454"));
            }
            mStvServiceDetail.setRightString("已服务" + mRsp.getServiceDateNum() + "天    ");
        }
    }

    /**
     * Positive ids mean a person is assigned. For type 182, the nurse row shows the nurse's name,
     * with a (新) suffix when flagged, and isHs becomes true. For type 181, the row shows the
     * carer's or the nurse's name when exactly one of them is set, and isHs records which. The
     * manager row shows whenever the manager id is positive, whatever the type.
     */
    private void setServiceManInfo() {
        if (mServiceType == 182) {
            // For type 182, the staff section hides at status 0 or when both the nurse id and the
            // manager id are 0. For example, status 2 with nurse id 0 and manager id 7 shows it,
            // while status 0 hides it whatever the ids.
            mLlServicemanLayout.setVisibility((mStatus == 0 || (mOrder.getInsureHsId() == 0 && mOrder.getManagerId() == 0)) ? View.GONE : View.VISIBLE);
            if (mOrder.getInsureHsId() > 0) {
                isHs = true;
                mStvServiceNurse.setCenterString(mOrder.getInsureHsName());
                if (mRsp.getIsHSNew()) {
                    mStvServiceNurse.setCenterString(DataUtil.format(mOrder.getInsureHsName(), "(新)", "#1D1D26", "#ff5454"));
                }
            } else {
                mStvServiceNurse.setVisibility(View.GONE);
            }

        } else if (mServiceType == 181) {
            // For type 181, only status 2 hides the staff section.
            mLlServicemanLayout.setVisibility(mStatus == 2 ? View.GONE : View.VISIBLE);
            long hgId = mOrder.getHgId();
            long hsId = mOrder.getInsureHsId();
            if (hgId <= 0 && hsId <= 0) {  //护工和护士都没有时隐藏服务人员入口
                mStvServiceNurse.setVisibility(View.GONE);
            } else if (hgId > 0 && hsId <= 0) {  //显示护工信息
                isHs = false;
                mStvServiceNurse.setLeftString("带教人员: ");
                mStvServiceNurse.setCenterString(mOrder.getHgName());
            } else if (hsId > 0 && hgId <= 0) {//显示护士信息
                isHs = true;
                mStvServiceNurse.setLeftString("带教人员: ");
                mStvServiceNurse.setCenterString(mOrder.getInsureHsName());
            }
        }

        if (mOrder.getManagerId() > 0) {
            mStvServiceManager.setCenterString(mOrder.getManagerName());
        } else {
            mStvServiceManager.setVisibility(View.GONE);
        }
    }

    /**
     * The isHG flag from the response picks between 已获取 in app_color and 未获取 in item_order_red, so
     * both the text and its colour are reset on each refresh.
     */
    private void setRelativesInfo() {
        mLlRelationLayout.setVisibility(View.VISIBLE);
        mStvRelativeName.setCenterString(mOrder.getRelationName());
        mStvRelativeRe.setCenterString(mOrder.getRelation());
        mStvRelativePhone.setCenterString(mOrder.getRelationPhone());
        if (mRsp.getIsHG()) {
            mStvRelativeIshg.setCenterTextColor(getResources().getColor(R.color.app_color));
            mStvRelativeIshg.setCenterString("已获取");
        } else {
            mStvRelativeIshg.setCenterTextColor(getResources().getColor(R.color.item_order_red));
            mStvRelativeIshg.setCenterString("未获取");
        }
    }

    /**
     * The number displayed in the contact phone view comes from getPhone. A tap on that same view
     * dials getContactPhone in onClick.
     */
    private void setKinsInfo() {
        mStvKinsName.setCenterString(mOrder.getFullName());
        mTvContactName.setText(mOrder.getContacts());
        mTvContactPhone.setText(mOrder.getPhone());
        mTvAddress.setText(mRsp.getAddrDetail());
    }

    /**
     * The action button goes to setViewGoneSafetly first, then setViewVisible only for status 0
     * (cancel styling) or a type 182 order at status -1 (reorder styling). These match the two
     * branches onClick handles for it.
     */
    private void setTopInfo() {
        mTvServiceItem.setText("服务项:  " + mOrder.getServiceItem());
        mTvStatus.setText(mRsp.getStatusStr());
        mTvTopTips.setText(mRsp.getStatusDesc());
        setViewGoneSafetly(mTvAction);
        if (mStatus == 0) {
            setViewVisible(mTvAction);
            mTvAction.setText("取消订单");
            mTvAction.setTextColor(getResources().getColor(R.color.color_white_transprent50));
            mTvAction.setBackgroundResource(R.drawable.cancel_order_btn_bg);
        }
        if (mServiceType == 182 && mStatus == -1) {
            setViewVisible(mTvAction);
            mTvAction.setText("重新下单");
            mTvAction.setTextColor(getResources().getColor(R.color.white_color));
            mTvAction.setBackgroundResource(R.drawable.recreate_order_btn_bg);
        }
    }

    /**
     * All five rows get their text, but visibility changes only at certain statuses. The start row
     * is set VISIBLE at status 4 or at 6 and up, and the end row only at 6 and up. At other
     * statuses, e.g. 5, both rows keep the visibility they already have.
     */
    private void setOrderInfo() {
        mStvOiCompany.setRightText(mRsp.getCompanyName());
        mStvOiId.setRightText(mOrderId);
        mStvOiCreattime.setRightText(mRsp.getCreateTime());
        mStvOiStarttime.setRightText(mRsp.getOrderStartTime());
        mStvOiEndtime.setRightText(mRsp.getOrderEndTime());
        if (mStatus == 4) {
            mStvOiStarttime.setVisibility(View.VISIBLE);
        }
        // 服务开始、结束时间
        if (mStatus >= 6) {
            mStvOiEndtime.setVisibility(View.VISIBLE);
            mStvOiStarttime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls unregister without checking isRegister, unlike onPause, which checks first.
        mEngine.unregister(mCallback);
    }

    /**
     * Receives the engine's results. Each handler dismisses the progress dialog and lets a
     * ResponseEngine split the item into an error, shown as a toast with its message, or a body to
     * process.
     */
    private class Callback extends CHCallBack.Stub {
        @Override
        public void onGetHomeOrderDetailSuccess(final InterfaceProto.ResponseItem rsp) {
            getProgressDlg().dismiss();
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String msg, ByteString binMsg) {
                    CustomToast.makeAndShow(msg);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // Stores all four detail fields before calling refreshUI, so the helpers read
                    // one consistent response. A body that fails to parse only prints the stack
                    // trace, leaving the earlier fields and UI in place.
                    try {
                        mRsp = AppInterfaceProto.GetHomeOrderDetailRsp.parseFrom(binBody);
                        mOrder = mRsp.getOrder();
                        mStatus = mOrder.getStatus();
                        mServiceType = mOrder.getServiceType();
                        refreshUI();
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onCancelOrderSuccess(final InterfaceProto.ResponseItem rsp) {
            super.onCancelOrderSuccess(rsp);
            getProgressDlg().dismiss();
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String msg, ByteString binMsg) {
                    CustomToast.makeAndShow(msg);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    // After a successful cancel, the detail is reloaded through initData, which
                    // shows the dialog again, so the status, buttons and progress reflect the
                    // server's new state.
                    CustomToast.makeAndShow("取消成功");
                    initData();
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errorCode) {
            super.onUniversalRequestFail(errorCode);
            getProgressDlg().dismiss();
        }


    }
}
