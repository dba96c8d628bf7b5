/*
 * Lists the kinsfolk records fetched through UserEngine, lets the user delete or edit them, and
 * hands a chosen record back to the caller. A refresh shows the progress dialog and calls
 * getForksList. The registered MyUserCallback answers, and its ResponseEngine listener either
 * fills HealthPlanAdapter or shows the empty page. Row deletes, pull-to-refresh and returns from
 * AddOrEditForksActivity all lead to another refresh. A pick sets result 200 with the record under
 * "forks", posts it on EventBus when the ch extra is 100, and finishes.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selvalin.yjy.event.EmptyEvent;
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
import com.selvalin.yjy.utils.DataUtil;
import com.selvalin.yjy.utils.ULog;
import com.selvalin.yjy.utils.UmengUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HealthPlanActivity_1 extends BaseActivity {

	/**
	 * Extra key that tells AddOrEditForksActivity which mode to open in: REQ_CODE_EDIT from the
	 * row actions, 5 from the add button.
	 */
	public static final String KEY_EDIT_FLAG = "flag";
	/**
	 * Every startActivityForResult call here passes this code, edits included, so onActivityResult
	 * sees 0 after both add and edit.
	 */
	private static final int REQ_CODE_ADD = 0;
	public static final int REQ_CODE_EDIT = 1;
	@Bind(R.id.health_add_person)
	TextView mHealthAddPerson;
	@Bind(R.id.health_recyclerview)
	RecyclerView mHealthRecyclerview;
	@Bind(R.id.title_bar)
	TitleBar mTitleBar;
	@Bind(R.id.loading)
	LoadingLayout mLoading;
	@Bind(R.id.springview)
	SpringView mSpringview;
	/**
	 * Requests go out through mEngine, and replies reach mCallback once it is registered in
	 * onResume, until onDestroy unregisters it.
	 */
	private UserEngine mEngine;
	private MyUserCallback mCallback;
	/**
	 * Read from the jump_health extra, with -1 as the default; only 1 turns row taps into picks.
	 */
	private int mFlag;
	private HealthPlanAdapter mAdapter;
	/**
	 * Read from the ch extra, with -1 as the default; when it is 100, a picked record is also
	 * posted on EventBus.
	 */
	private int mCh;

	@Override
	protected void init() {
		// Views are bound first because initView and initData use the bound fields straight away.
		ButterKnife.bind(this);
		mEngine = new UserEngine();
		mCallback = new MyUserCallback();
		initView();
		initData();
		initEvent();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_health_plan;
	}

	private void initView() {
		// The adapter starts with no data; rows come from setNewData once a list reply is parsed.
		mAdapter = new HealthPlanAdapter(R.layout.item_health_plan_1, null);
		mHealthRecyclerview.setLayoutManager(new LinearLayoutManager(this));
		mHealthRecyclerview.setAdapter(mAdapter);
		mSpringview.setHeader(new DefaultHeader(mContext));
		View emptyView = View.inflate(mContext, R.layout.add_empty_view, null);
		TextView emptyText = (TextView) findViewById(emptyView,
				R.id.empty_text_desc);
		emptyText.setText("添加家庭成员,关爱亲人健康");
		mLoading.setEmptyPage(emptyView);
		// Status 1 is the state the reply handlers set for an empty list and 0 the one they set
		// when rows exist, so the screen starts on the empty page.
		mLoading.setStatus(1);
		mTitleBar.setTitle(R.drawable.ic_title_back, "返回", "选择参保人", 0, "",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back leaves with result 200 and no data, unlike a pick, which attaches
						// the record; an EmptyEvent is posted for EventBus listeners.
						setResult(200);
						EventBus.getDefault().post(new EmptyEvent());
						finish();
					}
				}, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, returns true so the base handling never runs; the result and event
		// match the title-bar back button.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(200);
		EventBus.getDefault().post(new EmptyEvent());
		finish();
		return true;
	}

	private class HealthPlanAdapter extends
			BaseQuickAdapter<SaasModelPROTO.KinsfolkVO> {

		public HealthPlanAdapter(int layoutResId,
				List<SaasModelPROTO.KinsfolkVO> data) {
			super(layoutResId, data);
		}

		/**
		 * Binds one KinsfolkVO row. insureFlagType 1 greys the texts, shows the badge and hides
		 * the apply button. Any other value shows the button in normal colours, and type 2 gives
		 * the button a different label. The delete, edit and apply listeners capture this row's
		 * item and type.
		 */
		@Override
		protected void convert(BaseViewHolder helper,
				final SaasModelPROTO.KinsfolkVO item) {
			ImageView ivIcon = helper.getView(R.id.item_health_ch_badge);
			TextView tvName = helper.getView(R.id.item_health_ch_name);
			TextView tvAge = helper.getView(R.id.item_health_ch_age);
			TextView tvGender = helper.getView(R.id.item_health_ch_gender);
			TextView tvStatus = helper.getView(R.id.item_health_ch_status_desc);
			TextView tvApply = helper.getView(R.id.tv_apply);
			
			helper.setText(R.id.item_health_ch_name, item.getName());
            helper.setText(R.id.item_health_ch_status_desc, "长护险资质:  " + item.getInsureDesc());
			LinearLayout applicationBtn = helper.getView(R.id.item_health_ch_application);

			int normalColor = getResources().getColor(R.color.textC2);
			int unableColor = getResources().getColor(R.color.textC4);
			// Declared final so the click listeners below can capture it.
			final int insureFlagType = item.getInsureFlagType();
			if (insureFlagType == 2){
				tvApply.setText("去补全");
			}else {
				tvApply.setText("申请");
			}
			if (insureFlagType == 1 ){
				tvAge.setTextColor(unableColor);
				tvName.setTextColor(unableColor);
				tvGender.setTextColor(unableColor);
				tvStatus.setTextColor(unableColor);
				ivIcon.setVisibility(View.VISIBLE);
				applicationBtn.setVisibility(View.GONE);

			} else {
				ivIcon.setVisibility(View.GONE);
				applicationBtn.setVisibility(View.VISIBLE);
				tvAge.setTextColor(normalColor);
				tvName.setTextColor(normalColor);
				tvGender.setTextColor(normalColor);
				tvStatus.setTextColor(getResources().getColor(R.color.app_color));
				
			}

			if (item.getInsureFlag()) {

			}
			helper.setText(R.id.item_health_ch_gender,
					"性别:  " + DataUtil.getGenderStr(item.getSex()));
			helper.setText(R.id.item_health_ch_age, "年龄:  " + item.getAge());
			helper.getView(R.id.item_health_ch_delete).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 删除操作
							AlertView mAlertViewExt = new AlertView("是否删除？",
									"", "取消", new String[] { "确认" }, null,
									HealthPlanActivity_1.this,
									AlertView.Style.Alert,
									new OnItemClickListener() {
										@Override
										public void onItemClick(Object o,
												int position) {
											// Any button other than cancel sends the delete by
											// kinsId; onDeleteForksListSuccess handles the reply
											// and refreshes on success.
											if (position != AlertView.CANCELPOSITION) {
												mEngine.deleteForks(item
														.getKinsId());
											}

										}
									});
							mAlertViewExt.show();
						}
					});
			helper.getView(R.id.item_health_ch_edit).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 编辑操作
							Intent intent = new Intent(mContext,
									AddOrEditForksActivity.class);
							intent.putExtra(KEY_EDIT_FLAG, REQ_CODE_EDIT);
							intent.putExtra("bean", item);
							intent.putExtra("ch", 100);
							// Edits reuse REQ_CODE_ADD, and onActivityResult refreshes for it.
							startActivityForResult(intent, REQ_CODE_ADD);
						}
					});

			applicationBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A type 2 record opens the editor exactly as the edit button does; any other
					// type is returned to the caller as a pick.
					if (insureFlagType == 2){
						Intent intent = new Intent(mContext,
								AddOrEditForksActivity.class);
						intent.putExtra(KEY_EDIT_FLAG, REQ_CODE_EDIT);
						intent.putExtra("bean", item);
						intent.putExtra("ch", 100);
						startActivityForResult(intent, REQ_CODE_ADD);
					}else {
						Intent data = new Intent();
						data.putExtra("forks", item);
						if (mCh == 100) {
							EventBus.getDefault().post(data);
						}
						setResult(200, data);
						finish();
					}
				}
			});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here means replies arriving before the first onResume have no registered
		// callback.
		mEngine.register(mCallback);
		UmengUtils.onEvent(this, "applicant_list_page_enter");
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
				// Pull-to-refresh reruns the full list request; load-more does nothing.
				initAndRefreshData();
			}

			@Override
			public void onLoadmore() {
			}
		});
	}

	private void initData() {
		// The request goes out before the extras are read, because the extras only change how taps
		// are handled.
		initAndRefreshData();
		mFlag = getIntent().getIntExtra("jump_health", -1);
		mCh = getIntent().getIntExtra("ch", -1);

		if (mFlag == 0) {

		} else if (1 == mFlag) {
			// With jump_health 1, a row tap returns the item only when insureFlagType is 0; taps
			// on other types do nothing.
			mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					SaasModelPROTO.KinsfolkVO item = mAdapter.getItem(position);
					int insureFlagType = item.getInsureFlagType();
					if (insureFlagType == 0) {
						Intent data = new Intent();
						data.putExtra("forks", item);
						if (mCh == 100) {
							EventBus.getDefault().post(data);
						}
						setResult(200, data);
						finish();
					}
				}
			});
		}
	}

	/**
	 * Receives UserEngine replies. Each success wraps the response item in a ResponseEngine whose
	 * listener separates server errors from a usable body.
	 */
	private class MyUserCallback extends UserCallback.Stub {
		@Override
		public void onGetForksListSuccess(InterfaceProto.ResponseItem rsp) {
			super.onGetForksListSuccess(rsp);
			ResponseEngine responseEngine = new ResponseEngine(
					new ResponseEngine.OnResponseListener() {
						@Override
						public void onError(
								ErrProto.APP_ERROR_CODE errorCode,
								String message, ByteString binBody) {
							getProgressDlg().dismiss();
							ULog.d(message);
							// The refresh header is closed on both the error path and the success
							// path, so it never stays open after a reply.
							mSpringview.onFinishFreshAndLoad();
							mLoading.setStatus(1);
						}

						@Override
						public void onComplete(ByteString binBody) {
							mSpringview.onFinishFreshAndLoad();
							AppInterfaceProto.ListKinsfolkRsp rsp;
							try {
								rsp = AppInterfaceProto.ListKinsfolkRsp
										.parseFrom(binBody);
								List<SaasModelPROTO.KinsfolkVO> kinsfolkListList = rsp
										.getKinsfolkListList();
								// With zero entries the adapter keeps its old rows but the empty
								// page is shown over them.
								if (rsp.getKinsfolkListCount() == 0) {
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
			responseEngine.response(rsp);
		}

		@Override
		public void onGetForksListFail(int errorCode) {
			super.onGetForksListFail(errorCode);
			// A transport failure closes the dialog and header, then shows the message mapped from
			// the error code, leaving the loading status as it was.
			getProgressDlg().dismiss();
			mSpringview.onFinishFreshAndLoad();
			ULog.e("onGetUserAddrListFail", "" + errorCode);
			String errorStr = ResultMessage.getErrorCodeMessage(
					mContext, errorCode);
			CustomToast.makeAndShow(errorStr);
		}

		@Override
		public void onDeleteForksListSuccess(InterfaceProto.ResponseItem rsp) {
			super.onDeleteForksListSuccess(rsp);
			ResponseEngine responseEngine = new ResponseEngine(
					new ResponseEngine.OnResponseListener() {
						@Override
						public void onError(
								ErrProto.APP_ERROR_CODE errorCode,
								String message, ByteString binBody) {
							getProgressDlg().dismiss();
							CustomToast.makeAndShow(message);
						}

						@Override
						public void onComplete(ByteString binBody) {
							CustomToast.makeAndShow("删除成功");
							getProgressDlg().dismiss();
							// After a successful delete the whole list is fetched again rather
							// than removing one row.
							initAndRefreshData();
						}
					});
			responseEngine.response(rsp);
		}

		@Override
		public void onSetForksDefaultSuccess(InterfaceProto.ResponseItem rsp) {
			super.onSetForksDefaultSuccess(rsp);
			ResponseEngine responseEngine = new ResponseEngine(
					new ResponseEngine.OnResponseListener() {
						@Override
						public void onError(
								ErrProto.APP_ERROR_CODE errorCode,
								String message, ByteString binBody) {
							getProgressDlg().dismiss();
							ULog.d(message);
							CustomToast.makeAndShow(message);
							// On error the rows are redrawn from the adapter's current data.
							mAdapter.notifyDataSetChanged();
						}

						@Override
						public void onComplete(ByteString binBody) {
							getProgressDlg().dismiss();
							CustomToast.makeText(mContext,
									CustomToast.ICON_SUCCESS, "设置成功", Toast.LENGTH_SHORT)
									.show();
							initAndRefreshData();
						}
					});
			responseEngine.response(rsp);
		}
	}

	private void initAndRefreshData() {
		// Every list reply path in MyUserCallback dismisses this dialog: success, server error and
		// failure.
		getProgressDlg().setMessage(R.string.loading).show();
		mEngine.getForksList();
	}

	@OnClick(R.id.health_add_person)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.health_add_person:
			Intent intent = new Intent(mContext, AddOrEditForksActivity.class);
			// Flag 5 opens the editor for a new record, and request code 0 makes the return
			// refresh the list.
			intent.putExtra(KEY_EDIT_FLAG, 5);
			intent.putExtra("ch", 100);
			startActivityForResult(intent, REQ_CODE_ADD);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 刷新家庭成员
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

	/**
	 * Shows the progress dialog, then asks the engine to make kinsId the default;
	 * onSetForksDefaultSuccess handles the reply and refreshes on success.
	 */
	private void doSetDefaultRequest(long kinsId) {
		getProgressDlg().setMessage(R.string.loading).show();
		mEngine.setForksDefault(kinsId);
	}
}
