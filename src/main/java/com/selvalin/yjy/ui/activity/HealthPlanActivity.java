/*
 * Shows the family members fetched through UserEngine, with pull-to-refresh and, on each row,
 * edit, delete and set-default actions. Each action sends a request on the engine. Replies reach
 * MyUserCallback, which is registered in onResume. It decodes them with ResponseEngine, updates
 * the adapter and the LoadingLayout, and dismisses the shared progress dialog. Successful deletes
 * and set-defaults reload the whole list, and so does any return from the add or edit screen. When
 * started with jump_health equal to 1, tapping a row returns that member to the caller.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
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
import com.selvalin.protocol.SaasModelPROTO;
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
 * 家庭成员管理列表
 */
public class HealthPlanActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.health_add_person)
    TextView mHealthAddPerson;
    @Bind(R.id.health_recyclerview)
    RecyclerView mHealthRecyclerview;
    @Bind(R.id.loading)
    LoadingLayout mLoading;
    @Bind(R.id.springview)
    SpringView mSpringview;

    /**
     * Receives every engine reply for this screen; it is registered in onResume and unregistered
     * only in onDestroy.
     */
    private MyUserCallback mCallback;
    private UserEngine mEngine;
    private HealthPlanAdapter mAdapter;
    /**
     * Holds the jump_health extra, or -1 when it is absent; only the value 1 turns rows into a
     * picker.
     */
    private int mFlag;
    /**
     * Extra key sent to AddOrEditForksActivity: it carries REQ_CODE_ADD for a new member, or
     * REQ_CODE_EDIT together with the member under bean.
     */
    public static final String KEY_EDIT_FLAG = "flag";
    private static final int REQ_CODE_ADD = 0;
    public static final int REQ_CODE_EDIT = 1;

    @Override
    protected void init() {
        // Binding must come before initView, which uses the bound views at once.
        ButterKnife.bind(this);
        mEngine = new UserEngine();
        mCallback = new MyUserCallback();
        initView();
        // initData runs after initView because it uses mAdapter, which initView creates.
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_health_plan;
    }

    private void initView() {
        mHealthAddPerson.setText("＋添加家庭成员");
        // The adapter starts empty; rows arrive through setNewData once a non-empty list reply is
        // parsed.
        mAdapter = new HealthPlanAdapter(R.layout.item_health_plan, null);
        mHealthRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mHealthRecyclerview.setAdapter(mAdapter);

        mSpringview.setHeader(new DefaultHeader(mContext));

        View emptyView = View.inflate(mContext, R.layout.add_empty_view, null);
        ((TextView) findViewById(emptyView, R.id.empty_text_desc)).setText("添加家庭成员,关爱亲人健康");
        mLoading.setEmptyPage(emptyView);
        // As in onComplete, status 1 goes with an empty list and 0 with a filled one, so the
        // screen starts on the empty page.
        mLoading.setStatus(1);

        mTitleBar.setTitle(R.drawable.ic_title_back, "返回", "家庭成员", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the same result as the back key, 200 with no data; a row pick also returns
                // 200 but adds the member under forks.
                setResult(200);
                finish();
            }
        }, null);
    }

    /**
     * The back key is consumed and closes the screen with result 200 and no data.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        setResult(200);
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.register(mCallback);
        // Logs an analytics event each time the screen comes to the front, not just the first
        // time.
        UmengUtils.onEvent(this, "the_servant_list_page_enter");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    private void initEvent() {
        mSpringview.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads the whole list; load-more below does nothing because the
                // list is not paged.
                initAndRefreshData();
            }

            @Override
            public void onLoadmore() {
            }
        });

    }

    private void initData() {
        initAndRefreshData();
        // The flag is read after the first request has been sent; it only decides whether a row
        // click listener is installed.
        mFlag = getIntent().getIntExtra("jump_health", -1);

        // For example, jump_health 1 installs the picker listener; 0, -1 (extra absent) or any
        // other value leaves rows without a click action.
        if (mFlag != 0) {
            if (1 == mFlag) {
                mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SaasModelPROTO.KinsfolkVO item = mAdapter.getItem(position);
                        Intent data = new Intent();
                        // The result code is 200, the same as a plain close, so only the forks
                        // extra distinguishes a pick from backing out.
                        data.putExtra("forks",item);
                        setResult(200,data);
                        finish();
                    }
                });
            }
        }
    }

    private void initAndRefreshData() {
        // Shows the shared progress dialog; the success, error and fail paths of the list reply
        // each dismiss it.
        getProgressDlg().setMessage(R.string.loading).show();
        mEngine.getForksList();
    }

    @OnClick(R.id.health_add_person)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.health_add_person:
                Intent intent = new Intent(mContext, AddOrEditForksActivity.class);
                intent.putExtra(KEY_EDIT_FLAG, REQ_CODE_ADD);
                // Both request codes lead to a reload in onActivityResult, whatever result the add
                // screen returns.
                startActivityForResult(intent, REQ_CODE_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so even a cancelled add or edit reloads the list.
        if (requestCode == REQ_CODE_ADD) {
            initAndRefreshData();
        } else if (requestCode == REQ_CODE_EDIT) {
            initAndRefreshData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private class MyUserCallback extends UserCallback.Stub {
        @Override
        public void onGetForksListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onGetForksListSuccess(rsp);

            // The listener handles the two outcomes that engine.response(rsp) reports for the list
            // reply, with the protobuf body as bytes.
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                    ULog.d(error);
                    mSpringview.onFinishFreshAndLoad();
                    // An error shows the empty page, while the adapter keeps its previous rows
                    // behind it.
                    mLoading.setStatus(1);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    mSpringview.onFinishFreshAndLoad();
                    try {
                        // If parsing fails, the stack trace is only printed; the refresh is
                        // already finished and the dialog is still dismissed below, but the
                        // loading status stays unchanged.
                        AppInterfaceProto.ListKinsfolkRsp kinsfolkRsp = AppInterfaceProto.ListKinsfolkRsp.parseFrom(binBody);
                        List<SaasModelPROTO.KinsfolkVO> kinsfolkListList = kinsfolkRsp.getKinsfolkListList();
                        // An empty reply does not clear the adapter. For example, after the last
                        // member is deleted, the reload returns 0 items and the page shows the
                        // empty view, with the old row still held by the adapter.
                        if (kinsfolkRsp.getKinsfolkListCount() == 0) {
                            mLoading.setStatus(1);
                        } else {
                            mAdapter.setNewData(kinsfolkListList);
                            mLoading.setStatus(0);
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }

                    getProgressDlg().dismiss();
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onGetForksListFail(int errCode) {
            super.onGetForksListFail(errCode);
            getProgressDlg().dismiss();
            mSpringview.onFinishFreshAndLoad();
            mLoading.setStatus(1);
            ULog.e("onGetUserAddrListFail", errCode + "");
            // Turns the numeric error code into a message for the toast.
            String msg = ResultMessage.getErrorCodeMessage(mContext, errCode);
            CustomToast.makeAndShow(msg);
        }

        @Override
        public void onDeleteForksListSuccess(InterfaceProto.ResponseItem rsp) {
            super.onDeleteForksListSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeAndShow(error);
                }

                @Override
                public void onComplete(ByteString binBody) {
                    CustomToast.makeAndShow("删除成功");
                    getProgressDlg().dismiss();
                    // The deleted row disappears only through this reload; no row is removed from
                    // the adapter locally.
                    initAndRefreshData();
                }
            });
            engine.response(rsp);
        }

        @Override
        public void onSetForksDefaultSuccess(InterfaceProto.ResponseItem rsp) {
            super.onSetForksDefaultSuccess(rsp);
            ResponseEngine engine = new ResponseEngine(new ResponseEngine.OnResponseListener() {
                @Override
                public void onError(ErrProto.APP_ERROR_CODE err, String error, ByteString binBody) {
                    getProgressDlg().dismiss();
                    ULog.d(error);
                    CustomToast.makeAndShow(error);
                    // Rows are redrawn from the unchanged items, so each default icon goes back to
                    // the last state the server reported.
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete(ByteString binBody) {
                    getProgressDlg().dismiss();
                    CustomToast.makeText(mContext, CustomToast.ICON_SUCCESS, "设置成功", Toast.LENGTH_SHORT).show();
                    // The reload fetches the new default flags, which convert turns into the check
                    // icons.
                    initAndRefreshData();
                }

            });
            engine.response(rsp);
        }

        @Override
        public void onUniversalRequestFail(int errCode) {
            super.onUniversalRequestFail(errCode);
            // A failed delete or set-default closes its dialog, and the rows are redrawn from the
            // unchanged item data.
            getProgressDlg().dismiss();
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Draws one row per KinsfolkVO. Its row buttons call back into the activity's engine and
     * dialog, so it is an inner class tied to this screen.
     */
    private class HealthPlanAdapter extends BaseQuickAdapter<SaasModelPROTO.KinsfolkVO> {

        public HealthPlanAdapter(int layoutResId, List<SaasModelPROTO.KinsfolkVO> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SaasModelPROTO.KinsfolkVO item) {
            // 名字
            helper.setText(R.id.item_health_name, item.getName());
            CheckBox cbSetDefault = helper.getView(R.id.item_health_cb_setdef);
            ImageView ivIcon = helper.getView(R.id.item_def_icon);
            // 性别
            int sex = item.getSex();
            // Sex 1 shows male and 2 shows female; any other value leaves the gender line blank.
            String strGender = "";
            if (sex == 1) {
                strGender = "性别: 男";
            } else if (sex == 2) {
                strGender = "性别: 女";
            }
            // The image shows which member is the default; the CheckBox is used only as a tap
            // target.
            boolean state = item.getDefaultUse();
            if(state){
                ivIcon.setImageResource(R.drawable.check_true);
            }else{
                ivIcon.setImageResource(R.drawable.check_false);
            }
            helper.setText(R.id.item_health_gender, strGender);
            helper.setText(R.id.item_health_old, "年龄: " + item.getAge());
            helper.getView(R.id.item_health_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a choice other than CANCELPOSITION, meaning the single confirm entry,
                    // sends the delete.
                    new AlertView("是否删除？", "", "取消"
                            , new String[]{"确认"}, null, HealthPlanActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position != AlertView.CANCELPOSITION) {
                                // No progress dialog is shown for the delete, although its reply
                                // handler dismisses one.
                                mEngine.deleteForks(item.getKinsId());
                            }
                        }
                    }).show();
                }
            });
            helper.getView(R.id.item_health_cb_setdef).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap sends a request at once, even for a member already marked as the
                    // default.
                    doSetDefaultRequest(item.getKinsId());
                }
            });
            helper.getView(R.id.item_health_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddOrEditForksActivity.class);
                    intent.putExtra(KEY_EDIT_FLAG, REQ_CODE_EDIT);
                    intent.putExtra("bean", item);
                    // This is started under REQ_CODE_ADD while the extra says REQ_CODE_EDIT;
                    // onActivityResult reloads on either code, so the list still refreshes after
                    // an edit.
                    startActivityForResult(intent, REQ_CODE_ADD);
                }
            });
        }
    }

    /**
     * Shows the dialog that the set-default reply dismisses on both success and error, as does a
     * failed request.
     */
    private void doSetDefaultRequest(long kinsId) {
        getProgressDlg().setMessage(R.string.loading).show();
        // The reply arrives in onSetForksDefaultSuccess, or in onUniversalRequestFail when the
        // request itself fails.
        mEngine.setForksDefault(kinsId);
    }
}
