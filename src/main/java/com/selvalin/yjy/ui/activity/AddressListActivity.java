/*
 * Lists the user's saved service addresses in a pull-to-refresh list with a loading and empty
 * page. initAndRefreshDatas asks UserEngine for the list. MyUserCallback, registered from onResume
 * to onPause, fills AddListAdapter or shows the empty page. Each row can set the default, open
 * AddOrEditAddressActivity for editing, or delete after confirmation. Adding, editing, setting the
 * default and deleting all end in another list reload. When started with jump_health 1, tapping a
 * row returns that address as the result. Leaving through back or the title arrow calls close(),
 * which decides the result from vFlag.
 */
package com.selvalin.yjy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.protocol.SaasModelPROTO.UserAddressVO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.protocol.ResponseEngine;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.UserCallback;
import com.selvalin.yjy.protocol.UserEngine;
import com.selvalin.yjy.ui.widget.DefaultHeader;
import com.selvalin.yjy.ui.widget.LoadingLayout;
import com.selvalin.yjy.ui.widget.SpringView;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.List;

/**
 * 地址列表
 */
public class AddressListActivity extends BaseActivity implements SpringView.OnFreshListener {

    /**
     * Extra sent to AddOrEditAddressActivity; its value is one of the request codes below, 0 for
     * add and 1 for update.
     */
    public static final String KEY_FLAG = "key_flag";
    public static final String KEY_FLAG_UPDATE = "key_update";
    /**
     * These codes are used both as the KEY_FLAG value and as the startActivityForResult request
     * code, so onActivityResult can tell add from edit.
     */
    private static final int KEY_REQ_CODE_ADD = 0;
    private static final int KEY_REQ_CODE_UPDATE = 1;

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.add_new_address)
    TextView mAddNewAddress;
    @Bind(R.id.add_list_recyclerview)
    RecyclerView mAddListRecyclerview;
    @Bind(R.id.add_list_springview)
    SpringView mAddListSpringview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;
    /**
     * Read from the vFlag extra, -1 when absent. Only 301 makes close() conditional.
     */
    private int mVFlag;

    private MyUserCallback mUserCallback;
    private UserEngine mUserEngine;
    /**
     * Read from the ch extra. The value 100 relabels the title and add button for picking contact
     * information.
     */
    private int mCh;
    private AddListAdapter mAdapter;
    /**
     * Set by each list response and read by close(). It stays false until a response reports an
     * empty list.
     */
    private boolean isListEmpty;

    @Override
    protected void init() {
        // Binding happens before initView and initDatas use the bound fields.
        ButterKnife.bind(this);
        mUserEngine = new UserEngine();
        mUserCallback = new MyUserCallback();
        //获得参数
        mVFlag = getIntent().getIntExtra("vFlag", -1);
        // Starts the first load early; the progress dialog it shows is dismissed by the callback.
        initAndRefreshDatas();
        initView();
        initDatas();
        initEvents();
    }

    /**
     * Shared by the first load, pull-to-refresh, returns from the edit screen, and success after
     * setting the default or deleting.
     */
    private void initAndRefreshDatas() {
        getProgressDlg().setMessage(R.string.loading).show();
        mUserEngine.getUserAddressList();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_list;
    }

    private void initView() {
        mTitleBar.setTitle(R.drawable.ic_title_back, "", "地址管理", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                finish();
            }
        }, null);

        // Custom empty page; status 1 shows it until a non-empty list switches the layout to
        // status 0 in the callback.
        View inflate = View.inflate(mContext, R.layout.add_empty_view,null);
        TextView desc = (TextView) findViewById(inflate, R.id.empty_text_desc);
        desc.setText("添加服务地址便捷下单");
        mLoading.setEmptyPage(inflate);
        mLoading.setStatus(1);
    }

    /**
     * With vFlag 301, RESULT_OK is set only when the last load found no addresses; otherwise the
     * caller gets Android's default RESULT_CANCELED. With any other vFlag, for example -1,
     * RESULT_OK is always set.
     */
    private void close() {
        if (mVFlag == 301) {
            if (isListEmpty) {
                setResult(Activity.RESULT_OK);
            }
        } else {
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through close() like the title arrow, so the result is set the same
        // way. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initDatas() {
        mAddListRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data; the callback fills it through setNewData.
        mAdapter = new AddListAdapter(R.layout.item_address_list, null);
        mAddListRecyclerview.setAdapter(mAdapter);
        int jump_health = getIntent().getIntExtra("jump_health", -1);
        mCh = getIntent().getIntExtra("ch", -1);
        if (mCh == 100) {
            mTitleBar.setTitle("选择联系信息");
            mAddNewAddress.setText("＋新增联系信息");
        }
        // Only jump_health 1 makes rows selectable. Otherwise rows react only to their own
        // buttons.
        if (1 == jump_health) {
            //设置点击事件
            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    UserAddressVO item = mAdapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("address", item);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }


    private void initEvents() {
        // Pull-down calls onRefresh; onLoadmore is empty, so there is no paging.
        mAddListSpringview.setListener(this);
        mAddListSpringview.setHeader(new DefaultHeader(mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册
        mUserEngine.register(mUserCallback);
        UmengUtils.onEvent(this, "select_the_address_list_page_enter");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消注册
        mUserEngine.unregister(mUserCallback);
    }

    @OnClick({R.id.add_new_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_new_address:
                // Opens the editor in add mode; the result comes back in onActivityResult with
                // code 0.
                Intent intent = new Intent(mContext, AddOrEditAddressActivity.class);
                intent.putExtra(KEY_FLAG, KEY_REQ_CODE_ADD);
                startActivityForResult(intent, KEY_REQ_CODE_ADD);
                break;
        }
    }

    @Override
    public void onRefresh() {
        initAndRefreshDatas();
    }

    @Override
    public void onLoadmore() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes reload the list whatever resultCode is, so a cancelled edit also refetches.
        if (requestCode == KEY_REQ_CODE_ADD) {
            getProgressDlg().setMessage(R.string.loading).show();
            initAndRefreshDatas();
        } else if (requestCode == KEY_REQ_CODE_UPDATE) {
            getProgressDlg().setMessage(R.string.loading).show();
            initAndRefreshDatas();
        }
    }

    private class MyUserCallback extends UserCallback.Stub {
        @Override
        public void onGetUserAddrListSuccess(InterfaceProto.ResponseItem resp) {
            super.onGetUserAddrListSuccess(resp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errorCode, String errorMsg, ByteString binBody) {
                    ULog.d(errorMsg);
                    mAddListSpringview.onFinishFreshAndLoad();
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    try {
                        AppInterfaceProto.ListUserAddressRsp listUserAddressRsp = AppInterfaceProto.ListUserAddressRsp.parseFrom(binBody);
                        List<UserAddressVO> userAddressVOList = listUserAddressRsp.getUserAddressVOList();
                        // A null or zero-length list shows the empty page and sets isListEmpty,
                        // which close() later reads.
                        if (userAddressVOList == null || userAddressVOList.size() == 0) {
                            mLoading.setStatus(1);
                            isListEmpty = true;
                        } else {
                            isListEmpty = false;
                            mAdapter.setNewData(userAddressVOList);
                            mLoading.setStatus(0);
                        }
                        ULog.d(userAddressVOList.toString());
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so the dialog and refresh animation stop even when
                    // parsing throws.
                    getProgressDlg().dismiss();
                    mAddListSpringview.onFinishFreshAndLoad();
                }
            });
            engine.response(resp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            getProgressDlg().dismiss();
            mAddListSpringview.onFinishFreshAndLoad();
            // Maps the engine's failure code to a text for the toast.
            String msg = ResultMessage.getErrorCodeMessage(AddressListActivity.this.mContext, errCode);
            CustomToast.makeAndShow(msg);
        }


        @Override
        public void onSetDefaultUserAddrSuccess(InterfaceProto.ResponseItem resp) {
            super.onSetDefaultUserAddrSuccess(resp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errorCode, String errorMsg, ByteString binBody) {
                    CustomToast.makeAndShow("设置失败" + errorMsg);
                    getProgressDlg().dismiss();
                    ULog.d(errorMsg);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    CustomToast.makeText(AddressListActivity.this.mContext, CustomToast.ICON_SUCCESS, "设置成功", Toast.LENGTH_SHORT).show();
                    mAdapter.notifyDataSetChanged();
                    // Reloads so the default marker moves to the newly chosen row.
                    initAndRefreshDatas();
                    getProgressDlg().dismiss();
                }
            });
            engine.response(resp);
        }

        @Override
        public void onDelUserAddressSuccess(InterfaceProto.ResponseItem resp) {
            super.onDelUserAddressSuccess(resp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE errorCode, String errorMsg, ByteString binBody) {
                    ULog.d(errorMsg);
                    getProgressDlg().dismiss();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    CustomToast.makeAndShow("删除成功");
                    // Reloads the list after a delete; if it becomes empty, the empty page shows.
                    initAndRefreshDatas();
                    getProgressDlg().dismiss();
                }
            });
            engine.response(resp);
        }

    }


    /**
     * Binds one UserAddressVO per row and wires its set-default, edit and delete controls to the
     * engine or the edit screen.
     */
    public class AddListAdapter extends BaseQuickAdapter<UserAddressVO> {
        public AddListAdapter(int layoutResId, List<UserAddressVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UserAddressVO item) {
            helper.setText(R.id.item_addlist_addr_detail, item.getAddressInfo());
            final TextView setDefAddr = (TextView) helper.getView(R.id.item_addr_cb_setdef);
            helper.setText(R.id.item_addlist_addr_phone, item.getPhone());
            helper.setText(R.id.item_addlist_addr_name, item.getContacts());
            ImageView ivDefIcon = helper.getView(R.id.item_address_def_icon);
            // Only defaultUse 1 counts as the default address; any other value shows the "set as
            // default" label.
            if (item.getDefaultUse() == 1) {
                ivDefIcon.setImageResource(R.drawable.check_true);
                setDefAddr.setText("默认地址");
            } else {
                ivDefIcon.setImageResource(R.drawable.check_false);
                setDefAddr.setText("设为默认");
            }
            // The request is sent even when the row is already the default. The reply arrives in
            // onSetDefaultUserAddrSuccess.
            setDefAddr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProgressDlg().setMessage(R.string.loading_commit).show();
                    mUserEngine.setDefaultUserAddr(item.getAddrId());
                }
            });
            helper.getView(R.id.item_addr_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddOrEditAddressActivity.class);
                    // Edit mode passes flag 1 together with the row's address as the bean extra.
                    intent.putExtra(KEY_FLAG, KEY_REQ_CODE_UPDATE);
                    intent.putExtra("bean", item);
                    startActivityForResult(intent, KEY_REQ_CODE_UPDATE);
                }
            });

            /**
             * 删除地址
             */
            helper.getView(R.id.item_addr_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertView("是否删除？", "", "取消", new String[]{"确认"}, null, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The dialog has one extra button, "确认", so any position other than
                            // CANCELPOSITION means confirm and triggers the delete.
                            if (position != AlertView.CANCELPOSITION) {
                                getProgressDlg().setMessage(R.string.loading_commit).show();
                                mUserEngine.delUserAddress(item.getAddrId());
                            }
                        }
                    }).show();
                }
            });

        }

    }

}
