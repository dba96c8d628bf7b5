/*
 * Builds the protobuf request for each care and insurance call, serializes it into a request item
 * flagged for encryption, and sends it as a single-item request. The caller gets no sequence id
 * back. Replies return through the overridden success and failure hooks. These post to the main
 * thread and pick the matching CHCallBack method by the command of the original request item.
 * Failures all go to one shared callback plus a toast.
 */
package com.selvalin.yjy.protocol;

import com.google.protobuf.ByteString;
import com.selvalin.protocol.AppInterfaceProto;
import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.InterfaceProto.RequestItem;
import com.selvalin.protocol.InterfaceProto.ResponseItem;
import com.selvalin.yjy.utils.CustomToast;

/**
 * Every public method follows the same build, serialize, wrap and send steps; adding a call means
 * adding a command branch in onRequestSuccessed as well, or its replies reach no callback.
 */
public class CHEngine extends BaseEngine<CHCallBack> implements ICHEngine {

	@Override
	public void getInsurePriceList(String insureNO) {
		AppInterfaceProto.GetInsurePriceListReq.Builder builder = AppInterfaceProto.GetInsurePriceListReq.newBuilder();
		builder.setInsureNO(insureNO);

		ByteString binBody = builder.build().toByteString();
		// Encrypt flag 1 is passed for every request this class sends.
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetInsurePriceList);

		send(request);
	}

	@Override
	public void getInsureOrderInfo(String insureNO, String orderID) {
		AppInterfaceProto.GetInsureOrderInfoReq.Builder builder = AppInterfaceProto.GetInsureOrderInfoReq.newBuilder();
		builder.setInsureNO(insureNO);
		builder.setOrderId(orderID);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetInsureOrderInfo);

		send(request);
	}

	@Override
	public void createInsureOrder(AppInterfaceProto.AddInsureOrderReq.Builder builder) {
		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPAddInsureOrder);

		send(request);
	}

	@Override
	public void getHGIdcardByPhone(String phone, String code) {
		// 构建request包体
		AppInterfaceProto.GetHGIdcardByPhoneReq.Builder builder = AppInterfaceProto.GetHGIdcardByPhoneReq.newBuilder();
		builder.setPhone(phone);
		builder.setCode(code);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.GetHGIdcardByPhone);

		// 发送请求
		send(request);
	}

	@Override
	public void getHomeOrderDetail(String orderID) {
		// The same GetOrderReq body is also sent by getReckonSubsidyList and getTeachRecordList;
		// only the command tells the server, and the success dispatch, which call it is.
		AppInterfaceProto.GetOrderReq.Builder builder = AppInterfaceProto.GetOrderReq.newBuilder();
		builder.setOrderId(orderID);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetHomeOrderDetail);

		send(request);
	}

	@Override
	public void cancelOrder(AppInterfaceProto.CancelOrderNewReq.Builder builder) {
		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPCancelOrderNew);

		send(request);
	}

	@Override
	public void getInsureOrderDailyDetailsList(AppInterfaceProto.GetInsureOrderTendItemReq.Builder builder) {
		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetInsureOrderTendItem);

		send(request);
	}

	@Override
	public void getInsureDailyItemDetails(String orderID, long itemID) {
		AppInterfaceProto.GetInsureOrderTendItemDetailReq.Builder builder = AppInterfaceProto.GetInsureOrderTendItemDetailReq.newBuilder();
		builder.setOrderId(orderID);
		builder.setItemId(itemID);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetInsureOrderTendItemDetail);

		send(request);
	}

	@Override
	public void geteHGInfoByOrder(String orderID, int hgType) {
		AppInterfaceProto.GetHGInfoByOrderReq.Builder builder = AppInterfaceProto.GetHGInfoByOrderReq.newBuilder();
		builder.setOrderId(orderID);
		builder.setHgType(hgType);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetHGInfoByOrder);

		send(request);
	}

	@Override
	public void getServiceRecordList(String orderID, int status) {
		AppInterfaceProto.GetInsureOrderVisitListReq.Builder builder = AppInterfaceProto.GetInsureOrderVisitListReq.newBuilder();
		builder.setOrderId(orderID);
		builder.setStatus(status);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetInsureOrderVisitList);

		send(request);
	}

	@Override
	public void getServiceRecordDetails(String orderID, long visitID) {
		AppInterfaceProto.DeleteInsureOrderVisitReq.Builder builder = AppInterfaceProto.DeleteInsureOrderVisitReq.newBuilder();
		builder.setOrderId(orderID);
		builder.setVisitId(visitID);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetInsureOrderVisitDetail);

		send(request);
	}

	@Override
	public void getServicePlanDetails(String orderID, long tendID) {
		AppInterfaceProto.GetOrderTendDetailReq.Builder builder = AppInterfaceProto.GetOrderTendDetailReq.newBuilder();
		builder.setOrderId(orderID);
		builder.setTendId(tendID);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetOrderTendDetail);

		send(request);
	}

	@Override
	public void getServicePlanHistory(String orderID) {
		AppInterfaceProto.GetOrderTendListReq.Builder builder = AppInterfaceProto.GetOrderTendListReq.newBuilder();
		builder.setOrderId(orderID);
		// A fixed type of 2 is always sent; callers cannot choose another.
		builder.setType(2);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetOrderTendList);

		send(request);
	}

	@Override
	public void getReckonSubsidyList(String orderID) {
		AppInterfaceProto.GetOrderReq.Builder builder = AppInterfaceProto.GetOrderReq.newBuilder();
		builder.setOrderId(orderID);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetReckonSubsidy);

		send(request);
	}

	@Override
	public void getKinsInsure(String insureNO) {
		AppInterfaceProto.GetInsureReq.Builder builder = AppInterfaceProto.GetInsureReq.newBuilder();
		builder.setInsureNO(insureNO);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetInsureDetail);

		send(request);
	}

	@Override
	public void getTeachRecordList(String orderNo) {
		AppInterfaceProto.GetOrderReq.Builder builder = AppInterfaceProto.GetOrderReq.newBuilder();
		builder.setOrderId(orderNo);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetInusreOrderTeachRecord);

		send(request);
	}

	@Override
	public void getTeachRecordDetail(long recordID) {
		AppInterfaceProto.GetTeachRecordReq.Builder builder = AppInterfaceProto.GetTeachRecordReq.newBuilder();
		builder.setRecordId(recordID);

		ByteString binBody = builder.build().toByteString();
		RequestItem request = genRequestItem(binBody, 1, CMDProto.APP_COMMAND.APPGetTeachRecord);

		send(request);
	}

	@Override
	protected void onRequestSuccessed(final int seq, final RequestItem requestItem, final ResponseItem response) {
		super.onRequestSuccessed(seq, requestItem, response);

		notifyDataChangedInMainThread(new CallbackHelper.Caller<CHCallBack>() {
			@Override
			public void call(CHCallBack callback) {

				// Each command this class sends has exactly one branch here, so each reply reaches
				// exactly one success method. A command with no branch would produce no callback
				// at all.
				if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetInsurePriceList) {
					callback.onGetInsurePriceListSuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetInsureOrderInfo) {
					callback.onGetInsureOrderInfoSuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPAddInsureOrder) {
					callback.onCreateInsureOrderSuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.GetHGIdcardByPhone) {
					callback.onGetHGIdcardSuccess(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetHomeOrderDetail) {
					callback.onGetHomeOrderDetailSuccess(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPCancelOrderNew) {
					callback.onCancelOrderSuccess(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetInsureOrderTendItem) {
					callback.onGetDailyDetailsSuccess(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetInsureOrderTendItemDetail) {
					callback.onGetDailyItemDetailsSuccess(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetHGInfoByOrder) {
					callback.onGetHGInfoSuccess(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetInsureOrderVisitList) {
					callback.onGetInsureOrderVisitListSuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetInsureOrderVisitDetail) {
					callback.onGetInsureOrderVisitDetailSuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetOrderTendDetail) {
					callback.onGetServicePlanDetailsSuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetOrderTendList) {
					callback.onGetServicePlanHistorySuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetReckonSubsidy) {
					callback.onGetReckonSubsidyListSuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetInsureDetail) {
					callback.onGetKinsInsureSuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetInusreOrderTeachRecord) {
					callback.onGetTeachRecordListSuc(response);
				} else if (requestItem.getCommand() == CMDProto.APP_COMMAND.APPGetTeachRecord) {
					callback.onGetTeachRecordDetailSuc(response);
				}

			}
		});
	}

	@Override
	protected void onRequestFailed(final int seq, final int errorCode,
								   RequestItem request, final ResponseItem response) {
		super.onRequestFailed(seq, errorCode, request, response);

		notifyDataChangedInMainThread(new CallbackHelper.Caller<CHCallBack>() {
			@Override
			public void call(CHCallBack callback) {
				callback.onUniversalRequestFail(errorCode);
				// -822 shows a connection timeout message and -800 a no network message. Any other
				// code, including a server-side failure code, shows the generic try again later
				// message.
				switch (errorCode) {
					case -822:
						CustomToast.makeAndShow("连接超时");
						break;
					case -800:
						CustomToast.makeAndShow("当前无网络");
						break;
					default:
						CustomToast.makeAndShow("网络异常，请稍后重试");
						break;
				}
			}
		});
	}

}
