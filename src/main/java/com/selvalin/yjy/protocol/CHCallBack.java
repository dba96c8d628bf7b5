/*
 * Defines the listener that receives the results of the care and insurance requests. There is one
 * success method per request command, each taking the raw ResponseItem, and one shared failure
 * method that takes only the error code. Stub supplies empty bodies for all of them.
 */
package com.selvalin.yjy.protocol;

import com.selvalin.protocol.InterfaceProto.ResponseItem;

/**
 * Extends ActionCallback, so listeners registered with the engine must implement both sets of
 * methods; the success methods give the caller the raw reply to parse.
 */
public interface CHCallBack extends ActionCallback {
	// 通用失败处理
	void onUniversalRequestFail(int ret);

	// 获取所属险种的价格列表
	void onGetInsurePriceListSuc(ResponseItem response);

	// 获取保单信息
	void onGetInsureOrderInfoSuc(ResponseItem response);

	// 创建保单订单
	void onCreateInsureOrderSuc(ResponseItem response);

	// 根据手机号获取护工身份证信息
	void onGetHGIdcardSuccess(ResponseItem response);

	// 获取居家订单详情
	void onGetHomeOrderDetailSuccess(ResponseItem response);

	// 取消订单
	void onCancelOrderSuccess(ResponseItem obj);

	// 日托明细
	void onGetDailyDetailsSuccess(ResponseItem response);

	// 日托详情
	void onGetDailyItemDetailsSuccess(ResponseItem response);

	// 获取护工信息
	void onGetHGInfoSuccess(ResponseItem response);

	// 获取服务记录列表
	void onGetInsureOrderVisitListSuc(ResponseItem response);

	// 获取服务记录详情
	void onGetInsureOrderVisitDetailSuc(ResponseItem response);

	// 获取服务计划详情
	void onGetServicePlanDetailsSuc(ResponseItem response);

	// 获取服务计划列表
	void onGetServicePlanHistorySuc(ResponseItem response);

	// 获取护工补贴列表
	void onGetReckonSubsidyListSuc(ResponseItem response);

	// 获取保单信息
	void onGetKinsInsureSuc(ResponseItem rsp);

	// 获得教学记录列表
	void onGetTeachRecordListSuc(ResponseItem response);

	// 获取教学记录详情
	void onGetTeachRecordDetailSuc(ResponseItem response);

	/**
	 * An empty implementation of every method, so a listener can subclass it and override only the
	 * results it needs, while other results are silently ignored.
	 */
	public static class Stub implements CHCallBack {

		/**
		 * Called for every failed request whatever its command, so a listener cannot tell from
		 * this call alone which request failed.
		 */
		@Override
		public void onUniversalRequestFail(int ret) {

		}

		@Override
		public void onGetInsurePriceListSuc(ResponseItem response) {

		}

		@Override
		public void onGetInsureOrderInfoSuc(ResponseItem response) {

		}

		@Override
		public void onCreateInsureOrderSuc(ResponseItem response) {

		}

		@Override
		public void onGetHGIdcardSuccess(ResponseItem response) {

		}

		@Override
		public void onGetHomeOrderDetailSuccess(ResponseItem response) {

		}

		@Override
		public void onCancelOrderSuccess(ResponseItem obj) {

		}

		@Override
		public void onGetDailyDetailsSuccess(ResponseItem response) {

		}

		@Override
		public void onGetDailyItemDetailsSuccess(ResponseItem response) {

		}

		@Override
		public void onGetHGInfoSuccess(ResponseItem response) {

		}

		@Override
		public void onGetInsureOrderVisitListSuc(ResponseItem response) {

		}

		@Override
		public void onGetInsureOrderVisitDetailSuc(ResponseItem response) {

		}

		@Override
		public void onGetServicePlanDetailsSuc(ResponseItem response) {

		}

		@Override
		public void onGetServicePlanHistorySuc(ResponseItem response) {

		}

		@Override
		public void onGetReckonSubsidyListSuc(ResponseItem response) {

		}

		@Override
		public void onGetKinsInsureSuc(ResponseItem rsp) {

		}

		@Override
		public void onGetTeachRecordListSuc(ResponseItem response) {

		}

		@Override
		public void onGetTeachRecordDetailSuc(ResponseItem response) {

		}

	}

}
