/*
 * Lists the messages of one type and lets the user open each. init reads the SystemMessageVO and
 * titles the bar with it, then sets up the list, the pull-down header and the empty page before
 * calling initData. initData asks UserEngine for messages of that type, and pull-down calls it
 * again. The inner Callback ends the refresh, switches the LoadingLayout between the list and the
 * empty page, replaces the adapter data, and posts OnMessageRead after every parsed reply. Tapping
 * a row opens MsgDetailActivity with that SystemMessage.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The messages of one type (the SystemMessageVO in "item"). Loading them marks them read, so
 * OnMessageRead is posted and the message list and profile badge refresh. A row opens
 * MsgDetailActivity with the message under "bean".
 */
public class SubMessageActivity extends BaseActivity implements SpringView.OnFreshListener {

    private SpringView mSpringview;
    private LoadingLayout mLoading;
    private SubMsgAdapter mAdapter;

    private UserEngine mEngine;
    private Callback mCallback;
    /**
     * Supplies the title and the message type for the request; read at the very start of init,
     * before anything uses it.
     */
    private SaasModelPROTO.SystemMessageVO mItem;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_sub_message;
    }

    @Override
    protected void init() {
        mItem = (SaasModelPROTO.SystemMessageVO) getIntent().getSerializableExtra("item");
        mEngine = new UserEngine();
        mCallback = new Callback();
        mEngine.register(mCallback);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", mItem.getTitle(), 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SubMsgAdapter(R.layout.screen_item_sub_message, null);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, MsgDetailActivity.class);
                intent.putExtra("bean", mAdapter.getItem(position));
                startActivity(intent);
            }
        });

        mSpringview = (SpringView) findViewById(R.id.springview);
        mSpringview.setListener(this);
        // Only a header is set, and onLoadmore is empty, so only pull-down refresh does anything.
        mSpringview.setHeader(new DefaultHeader(this));

        mLoading = (LoadingLayout) findViewById(R.id.loading);
        // The empty page is inflated and its text set before it is handed to LoadingLayout. Status
        // 0 shows the list, which is the starting state, and the callbacks switch to 1 on an empty
        // or failed load.
        View empty = View.inflate(mContext, R.layout.add_empty_view, null);
        TextView emptyText = (TextView) findViewById(empty, R.id.empty_text_desc);
        emptyText.setText("暂无消息");
        mLoading.setEmptyPage(empty);
        mLoading.setStatus(0);

        initData();
    }

    private void initData() {
        // Called from init and from every pull-down, and shows the dialog each time.
        getProgressDlg().setMessage(R.string.loading).show();
        AppInterfaceProto.GetUserMsgByTypeReq.Builder builder = AppInterfaceProto.GetUserMsgByTypeReq.newBuilder();
        // The message type is the only filter sent.
        builder.setMsgType(mItem.getMsgType());
        mEngine.getUserMsgByType(builder.build());
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * The request carries no page, so there is nothing further to load.
     */
    @Override
    public void onLoadmore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    private class Callback extends UserCallback.Stub {

        @Override
        public void onGetSubMsgListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetSubMsgListSuccess(rsp);
            new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errCode, String msg, ByteString binBody) {
                    getProgressDlg().dismiss();
                    // Ends the pull-down animation whether the load came from a refresh or from
                    // init.
                    mSpringview.onFinishFreshAndLoad();
                    CustomToast.makeAndShow(msg);
                    // An error reply shows the empty page along with the toast.
                    mLoading.setStatus(1);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    mSpringview.onFinishFreshAndLoad();
                    try {
                        AppInterfaceProto.GetUserMsgByTypeRsp msgRsp = AppInterfaceProto.GetUserMsgByTypeRsp.parseFrom(binBody);
                        // With no messages, setNewData is not called, so old rows stay in the
                        // adapter but are hidden behind the empty page.
                        if (msgRsp.getMsgListCount() == 0) {
                            mLoading.setStatus(1);
                        } else {
                            mLoading.setStatus(0);
                            mAdapter.setNewData(msgRsp.getMsgListList());
                        }
                        // Posted for every parsed reply, including an empty one, but not after an
                        // error reply or a parse failure.
                        EventBus.getDefault().post(new OnMessageRead());
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }).response(rsp);
        }

        @Override
        public void onGetUserSyatemMsgFail(int errCode) {
            // Request-level failure: the same cleanup as an error reply, with the text taken from
            // the numeric code.
            super.onGetUserSyatemMsgFail(errCode);
            getProgressDlg().dismiss();
            mSpringview.onFinishFreshAndLoad();
            mLoading.setStatus(1);
            CustomToast.makeAndShow(ResultMessage.getErrorCodeMessage(mContext, errCode));
        }
    }

    private class SubMsgAdapter extends BaseQuickAdapter<SaasModelPROTO.SystemMessage> {

        public SubMsgAdapter(int layoutResId, List<SaasModelPROTO.SystemMessage> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaasModelPROTO.SystemMessage item) {
            helper.setText(R.id.item_sub_msg_title, item.getTitle());
            // The time is shown exactly as the server's string gives it.
            helper.setText(R.id.item_sub_msg_time, item.getCreateTimeStr());
            // Only plain text in the list; the detail screen shows the rich text.
            helper.setText(R.id.item_sub_msg_body, StringUtils.delHtmlTag(item.getContent()));
        }
    }
}
