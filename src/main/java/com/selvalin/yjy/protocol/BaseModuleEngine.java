/*
 * Sends protobuf request items through a shared request queue and routes each reply back to
 * overridable per-item hooks. The send overloads wrap items in an AppRequest under a sequence
 * number and queue a ProtocolRequest whose callback is this engine. They also store the items in
 * seqMap under that number. onProtocolRequestFinish first checks the server error code and forces
 * a logout on an unlogin code. It then removes the stored context, reports timing stats and calls
 * onRequestSuccessed or onRequestFailed for each item. The base hooks for a single item are empty;
 * subclasses override them to act on results.
 */
package com.selvalin.yjy.protocol;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.ErrProto.APP_ERROR_CODE;
import com.selvalin.protocol.InterfaceProto.AppError;
import com.selvalin.protocol.InterfaceProto.AppRequest;
import com.selvalin.protocol.InterfaceProto.AppResponse;
import com.selvalin.protocol.InterfaceProto.RequestItem;
import com.selvalin.protocol.InterfaceProto.ResponseItem;
import com.selvalin.protocol.StatProto;
import com.selvalin.yjy.BuildConfig;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.app.ThreadManager;
import com.selvalin.yjy.report.NetworkSTManager;
import com.selvalin.yjy.ui.activity.LoginActivity;
import com.selvalin.yjy.utils.CommonUtil;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.Tools;
import com.selvalin.yjy.utils.ULog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseModuleEngine implements IProtocolEngine {
	private final static String TAG = "BaseModuleEngine";
	/**
	 * Pending requests keyed by sequence number; an entry lives from send until the matching
	 * finish removes it, so a reply whose id is not here is ignored.
	 */
	private Map<Integer, RequestContext> seqMap = new ConcurrentHashMap<Integer, RequestContext>();
	
	/**
	 * What was sent under one sequence number: the items, whether replies are matched by index,
	 * and the queued request whose time cost feeds the stats.
	 */
	private class RequestContext {
		public boolean isMulitRequest;
		public int seq;
		public List<RequestItem> mRequests;
		public ProtocolRequest protocolRequest;
	}

	private static final int MY_SOCKET_TIMEOUT_MS = 1000; 
	
	/**
	 * Sends one item under a fresh id; a null item returns -1 and queues nothing.
	 */
	protected int send(RequestItem mRequestItem) {
		if(null == mRequestItem){
			return -1;
		}
		return send(getUniqueId(), mRequestItem);
	}
	
	protected int send(int seq, RequestItem mRequestItem){
		if (mRequestItem == null) {
			return -1;
		}

		List<RequestItem> requestItems = wrapRequest(mRequestItem);

		return send(seq, requestItems, false);
	}
	/**
	 * Null or empty lists return -1; otherwise the request is marked multi, so the reply is later
	 * split and matched to items by index.
	 */
	protected int send(int seq, List<RequestItem> mRequestItems) {
		
		if (mRequestItems == null || mRequestItems.size() == 0) {
			return -1;
		}
		
		return send(seq, mRequestItems, true);
	}
	
	/**
	 * A non-positive seq such as 0 or -1 is replaced with a new unique id; the returned id is the
	 * requestId that onProtocolRequestFinish later receives.
	 */
	protected int send(int seq, List<RequestItem> mRequestItems, boolean isMulitRequest) {
		if (seq <= 0) {
			seq = CommonUtil.getUniqueId();
		}

		RequestContext rc = new RequestContext();
		rc.isMulitRequest = isMulitRequest;
		rc.seq = seq;
		rc.mRequests = mRequestItems;
		
		AppRequest appRequest = ProtocolPackageTool.packageRequest(mRequestItems, seq);

		ProtocolRequest request = new ProtocolRequest(Global.getCommonUrl(), this, appRequest, seq);
		
		RequestManager.getRequestQueue().add(request);
		
		rc.protocolRequest = request;
		seqMap.put(seq, rc);
		return seq;
	}
	
	/**
	 * 
	 * @param binBody    		客户端请求消息结构。
	 * @param isEncript				是否加密
	 * @param yjyAPPComm 接口 APP_COMMAND枚举
	 * @return 生成RequestItem对象
	 */
	protected RequestItem  genRequestItem(ByteString binBody,int isEncript, CMDProto.APP_COMMAND yjyAPPComm){
		RequestItem.Builder builder = RequestItem.newBuilder();
		// A null body leaves the field unset, so the item carries only the command and the encrypt
		// flag.
		if(binBody != null)
			builder.setBinBody(binBody);
		builder.setEncrypt(isEncript);
		builder.setCommand(yjyAPPComm);

		return builder.build();
	}
	
	protected int getUniqueId(){
		return CommonUtil.getUniqueId();	
	}
	
	@Override
	public void onProtocolRequestFinish(int requestId, int errorCode,
			AppResponse  rsp) {
		// With a null response the server error checks are skipped and the transport errorCode
		// alone decides the outcome below.
		if(rsp != null){
			AppError mAppErrorItem = rsp.getErrInfo();
			ULog.d("lin",mAppErrorItem.getErrorCode().toString());
			if(BuildConfig.DEBUG){
				Log.d(TAG, rsp.toString());
			}
			// Unlogin closes every activity, logs out and opens the login screen with extra flag
			// 1. The early return comes before the seqMap removal, so no hook runs for this
			// request.
			if(mAppErrorItem.getErrorCode() == APP_ERROR_CODE.AEC_UNLOGIN){
				Intent intent =  new Intent();
				/*
				 * 加上flag_activity_new_task，不然他认为startActivity对象类型是一个全局或应用
				 *因为会在非Activity class startActivity跳转Activity
				 * 所以在startActivity前，要加上下面那句话
				 */
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("flag",1);
				intent.setClass(BaseApplication.getContext(), LoginActivity.class);
				Tools.activityhelper.exit();
				AccountManager.getInstance().logout();
				BaseApplication.getApplication().closeAllActivitys();
				BaseApplication.getContext().startActivity(intent);

				return;
			}else{
				// Other server errors only trigger a toast; processing continues, so the hooks
				// below still run.
				if(mAppErrorItem.getErrorCode() != APP_ERROR_CODE.AEC_SUCCESS){
					
					toastError(mAppErrorItem);
				}
			}
		}
		List<ResponseItem> responseItems = ProtocolPackageTool.unpackageResponse(rsp);

		// Removing rather than reading means each id is dispatched at most once; a second finish
		// for the same id finds null and returns.
		RequestContext  rc = seqMap.remove(requestId);

		if(null == rc){
			return;
		}
		
		monitorNetwork(rc, errorCode);

		if (rc.isMulitRequest) {
			onMultiRequestFinish(requestId, errorCode, rc.mRequests, rsp);
		} else {
			// Single requests were wrapped into a one-element list, so index 0 is the only item.
			RequestItem mRequestItem = rc.mRequests.get(0);
			// Success needs both a zero transport code and a non-null first reply item; for
			// example, code 0 with an empty item list fails the item with -804.
			if (errorCode == 0) {
				if (responseItems != null && !responseItems.isEmpty()) {
					ResponseItem responseItem = responseItems.get(0);
					if (responseItem == null) {
						onRequestFailed(requestId,
								-804, mRequestItem, null);
					} else {
						onRequestSuccessed(requestId, mRequestItem, responseItem);
					}
				}
				else {
					// 服务端异常
					onRequestFailed(requestId,
							-804, mRequestItem, null);
				}
			} else {
				onRequestFailed(requestId, errorCode, mRequestItem, null);
			}
		}
	}
	/**
	 * Builds interface stats from the transport code, the time cost and the commands, and hands
	 * them to NetworkSTManager. Throwable is caught so stats can never break response handling.
	 */
	private void monitorNetwork(RequestContext rc, int errCode)
	{
		try
		{
			StatProto.StatInterFace.Builder statInterfaceBuilder = StatProto.StatInterFace.newBuilder();
			statInterfaceBuilder.setResult(errCode);

			int nTimeCost = rc.protocolRequest.getTimeCost();
			statInterfaceBuilder.setCostTime(nTimeCost);

			StringBuilder sbMethods = new StringBuilder();
			for (RequestItem ri : rc.mRequests)
			{
				// Returning here skips the whole report, so uploading stats never produces a
				// further stat about that upload.
				if (ri.getCommand() == CMDProto.APP_COMMAND.StatReport) {
					//如果是埋点上报，则不再次上报
					return;
				}
				sbMethods.append(ri.getCommand()).append(";");
			}
			if (sbMethods.length() != 0)
			{
				// Drops the trailing separator, so commands A and B give "A;B" rather than "A;B;".
				sbMethods.setLength(sbMethods.length() - 1);
			}

			statInterfaceBuilder.setMethod(sbMethods.toString());
			NetworkSTManager.getInstance().reportStatInfo(statInterfaceBuilder.build());
		}
		catch(Throwable e)
		{
			ULog.e(TAG,"monitorNetwork ex.",e);
		}

	}
	/**
	 * Returns a new mutable one-element list, or null for a null item.
	 */
	private List<RequestItem> wrapRequest(RequestItem mRequestItem) {
		if (mRequestItem == null) {
			return null;
		}

		List<RequestItem> requestItems = new ArrayList<RequestItem>();
		requestItems.add(mRequestItem);
		return requestItems;
	}
	protected void onRequestSuccessed(final int seq, final RequestItem request, final ResponseItem rsp) {
		/**
		 * 返回请求后在这里重新更新界面
		 */

	}
	
	protected void onRequestFailed(final int seq, final int errorCode,
			RequestItem request, final ResponseItem rsp) {

	}
	
	/**
	 * A non-zero errorCode fails every item with that code; a zero code with a null response fails
	 * each item with -804.
	 */
	protected void onMultiRequestFinish(int seq, int errorCode,
			List<RequestItem> request, AppResponse response) {
		List<ResponseItem> rsps = null;
		if (errorCode == 0) {
			if (response == null) {
				// 服务端异常
				onRequestFailed(seq, -804, request, null);
			} else {
				rsps = response.getRspsList();
				onRequestSuccessed(seq, request, rsps);
			}
		} else {
			onRequestFailed(seq, errorCode, request, rsps);
		}
	}

	/**
	 * Pairs items and replies by index; with 3 requests and 2 replies, items 0 and 1 succeed and
	 * item 2 fails with -804.
	 */
	protected void onRequestSuccessed(final int seq, final List<RequestItem> request, final List<ResponseItem> rsps) {
		for (int i = 0; i < request.size(); i++) {
			final RequestItem mRequestItem = request.get(i);
			ResponseItem rsp = null;
			if (rsps.size() > i) {
				rsp = rsps.get(i);
			}
			if (rsp == null) {
				// 服务端异常
				onRequestFailed(seq,
						-804, mRequestItem, null);
			} else {
				onRequestSuccessed(seq, mRequestItem, rsp);
			}
		}
	}

	/**
	 * Each item gets a null response here, whatever rsps holds.
	 */
	protected void onRequestFailed(final int seq, final int errorCode, final List<RequestItem> request, final List<ResponseItem> rsps) {
		for (int i = 0; i < request.size(); i++) {
			final RequestItem mRequestItem = request.get(i);
			onRequestFailed(seq, errorCode, mRequestItem, null);
		}
	}

	/**
	 * Only dev builds show the toast, and only for a non-null error; it is posted to the main
	 * thread handler because Android toasts need a looper thread. The text reads "ret: <code
	 * number>| msg: <server message>".
	 */
	private void toastError(final AppError err) {
		if (Global.isDev() && err != null) {
			ThreadManager.getMainThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					String msg = "ret: " + err.getErrorCode().getNumber();
					msg += "| msg: " + err.getMsg();
					Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
