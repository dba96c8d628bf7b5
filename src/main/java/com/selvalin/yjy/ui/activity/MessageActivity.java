/*
 * Shows the user's system message list with pull-to-refresh and an empty-state page. Init connects
 * a UserEngine to a private Callback and registers the activity on the default EventBus, then sets
 * up views, requests the list and attaches item clicks; onDestroy undoes both registrations. Every
 * request goes through getUserSystemMessage, and its answer arrives in Callback, which decodes a
 * message list response and either shows the empty page or replaces the adapter data. The list is
 * requested again on each onResume, on pull-to-refresh and on every OnMessageRead event.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.event.OnMessageRead;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.BadgeView;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.StringUtils;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageActivity extends BaseActivity implements SpringView.OnFreshListener {
    private static final String TAG = "MessageActivity";

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.title_bar_root_1)
    LinearLayout mTitleBarRoot1;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.springview)
    SpringView mSpringview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;

    private MsgAdapter mAdapter;

    private UserEngine mEngine;
    private Callback mCallback;
    private EventBus mEventBus;

    private boolean canLoadMore = true;
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);

        //注册事件
        mEngine = new UserEngine();
        mCallback = new Callback();
        // The callback must be registered before initData issues the first request, or that
        // response would not reach this screen.
        mEngine.register(mCallback);
        // 获取 EventBus 对象
        mEventBus = EventBus.getDefault();
        // 注册 EventBus
        mEventBus.register(this);

        // Views come first because initData and initEvent use the adapter and loading layout they
        // create.
        initView();
        initData();
        initEvent();
    }

    private void initView() {

        mTitleBar.setTitle(R.drawable.ic_title_back, "返回", "消息通知", 0, "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null);

        // linearLayoutManager,纵向列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //适配器
        mAdapter = new MsgAdapter(R.layout.item_message, null);
        // 将 adpater 添加到 recycleview 中
        mRecyclerView.setAdapter(mAdapter);

        //下拉刷新
        mSpringview.setListener(this);
        // Pull-to-refresh triggers onRefresh, which re-runs initData.
        mSpringview.setHeader(new DefaultHeader(this));

        View inflate = View.inflate(mContext, R.layout.add_empty_view, null);
        TextView viewById = (TextView) findViewById(inflate, R.id.empty_text_desc);
        viewById.setText("暂无消息");
        // The inflated empty view, with its text set to no messages, becomes the page
        // LoadingLayout shows for status 1.
        mLoading.setEmptyPage(inflate);
        // Status 1 is what this screen sets for no data, empty responses and errors; 0 is set only
        // once messages arrive.
        mLoading.setStatus(1);

    }

    private void initData() {
        //获取消息通知列表数据
        getProgressDlg().show();
        // The progress dialog stays up until a Callback path dismisses it.
        mEngine.getUserSystemMessage();
    }

    // 刷新消息列表并上报友盟事件
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the list current whenever the screen returns to the front, without showing the
        // progress dialog.
        mEngine.getUserSystemMessage();
        UmengUtils.onEvent(this, "event_msg_list");
    }

    private void initEvent() {
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SaasModelPROTO.SystemMessageVO item = mAdapter.getItem(position);
                Intent intent = new Intent(mContext, SubMessageActivity.class);
                // The clicked message is handed to SubMessageActivity under the key "item".
                intent.putExtra("item", item);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadmore() {

    }

    // 消息已读后刷新列表
    @Subscribe
    public void onEvent(OnMessageRead event) {
        initData();
        // Redraws the current rows at once; the fresh list replaces them only when the response
        // arrives.
        mAdapter.notifyDataSetChanged();
    }

    // 解除事件（与注册事件对应）
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
        // Mirrors init, so neither the bus nor the engine keeps calling this activity after it is
        // destroyed.
        mEngine.unregister(mCallback);
    }

    private class Callback extends UserCallback.Stub {
        @Override
        public void onGetUserSystemMsgSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetUserSystemMsgSuccess(rsp);
            // The response goes to a ResponseEngine, which reports it through onError or
            // onComplete below.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String errMsg, ByteString binBody) {
                    ULog.d(errMsg);
                    getProgressDlg().dismiss();
                    mSpringview.onFinishFreshAndLoad();
                    CustomToast.makeAndShow(errMsg);
                    // On a server error the old rows stay in the adapter while the empty page is
                    // shown.
                    mLoading.setStatus(1);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    mSpringview.onFinishFreshAndLoad();
                    try {
                        AppInterfaceProto.GetMsgListRsp msgListRsp = AppInterfaceProto.GetMsgListRsp.parseFrom(binBody);
                        List<SaasModelPROTO.SystemMessageVO> msgListList = msgListRsp.getMsgListList();
                        // An empty list switches to the empty page without clearing rows the
                        // adapter already holds.
                        if (msgListRsp.getMsgListCount() == 0) {
                            mLoading.setStatus(1);
                        } else {
                            mLoading.setStatus(0);
                            mAdapter.setNewData(msgListList);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetUserSyatemMsgFail(int errCode) {
            super.onGetUserSyatemMsgFail(errCode);
            getProgressDlg().dismiss();
            mSpringview.onFinishFreshAndLoad();
            mLoading.setStatus(1);
            ULog.e("onGetUserAddrListFail", errCode + "");
            // Maps the numeric failure code to text for the toast.
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }
    }

    private class MsgAdapter extends BaseQuickAdapter<SaasModelPROTO.SystemMessageVO> {

        public MsgAdapter(int layoutResId, List<SaasModelPROTO.SystemMessageVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaasModelPROTO.SystemMessageVO item) {
            RelativeLayout mIconLayout = helper.getView(R.id.icon_layout);
            TextView tvTime = helper.getView(R.id.item_msg_time);
            TextView tvTitle = helper.getView(R.id.item_msg_title);
            TextView tvBody = helper.getView(R.id.item_msg_body);
            ImageView imageView = helper.getView(R.id.my_item_message_icon);
            BadgeView badgeView = helper.getView(R.id.badgeview);
            tvTitle.setText(item.getTitle());// 标题
            tvTime.setText(item.getCreateTime());// 时间
            int type = item.getMsgType();
            // Picks the icon by type range, for example 75 gives the withdraw icon and 250 the
            // chinsure icon; a type of 0 or less, or above 300, sets no image, leaving the view as
            // it was.
            if (type > 0 && type <= 50) {
                imageView.setImageResource(R.drawable.item_message_icon_pay_fee);
            } else if (type > 50 && type <= 100) {
                imageView.setImageResource(R.drawable.item_message_icon_withdraw);
            } else if (type > 100 && type <= 200) {
                imageView.setImageResource(R.drawable.item_message_icon_service);
            } else if (type > 200 && type <= 300) {
                imageView.setImageResource(R.drawable.item_message_icon_chinsure);
            }

            int num = item.getNum();
            // Any non-zero count shows the badge, including negative values.
            if (num != 0) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setBadgeCount(num);
            } else {
                badgeView.setVisibility(View.GONE);
            }
            // HTML tags are stripped from the content so the list row shows plain text.
            String content = StringUtils.delHtmlTag(item.getContent());
            tvBody.setText(content);// 消息内容
        }
    }

}
