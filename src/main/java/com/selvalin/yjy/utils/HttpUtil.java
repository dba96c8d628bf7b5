/*
 * Turns URL strings into navigation. builderUrl appends query parameters, and the parsers split a
 * URI into its scheme, host, first path segment and decoded query pairs. getPushClass combines the
 * host, that first segment and the query map to pick an Activity and fill its extras. It returns
 * an Intent the caller still has to start, or null when no route applies. Some routes also post a
 * String event on the default EventBus while the Intent is being built.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selvalin.yjy.ui.activity.ApplicationDetailActivity;
import com.selvalin.yjy.ui.activity.CHSelfCarePlanActivity;
import com.selvalin.yjy.ui.activity.HomeTabActivity;
import com.selvalin.yjy.ui.activity.JieSuanListActivity;
import com.selvalin.yjy.ui.activity.MyApplicationListActivity;
import com.selvalin.yjy.ui.activity.OrderDetailActivityNew;
import com.selvalin.yjy.ui.activity.ServiceRecordDetailsActivity;
import com.selvalin.yjy.ui.activity.TeachServiceDetailActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class HttpUtil {

	private static final String TAG = "HttpUtil";

	/**
	 * Keys and values are appended as they are, with no URL encoding, in HashMap iteration order.
	 * For example, url "a/b" with {k=v} gives "a/b?k=v". The first pair always starts with '?', so
	 * url must not already hold a query. A null value is appended as the text "null".
	 */
	public static String builderUrl(String url, HashMap<String, String> params){
		if(params!=null) {
			Set<String> keys = params.keySet();
			Iterator<String> iterator = keys.iterator();
			StringBuffer sb = null;
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = params.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			// 参数为空时不拼接
			if (sb != null) {
				url = url + sb.toString();
			}
		}
		return url;
	}


	public static boolean isHttp(String url){
		String scheme = getUrlScheme(url);
		// Exact match on "http": "https" or a URL with no scheme returns false.
		return "http".equals(scheme);
	}

	public static String getUrlScheme(String url){
		Uri uri = Uri.parse(url);
		return uri.getScheme();
	}

	public static String getUrlHost(String url){
		Uri uri = Uri.parse(url);
		return uri.getHost();
	}

	public static String getMethodName(String url){
		Uri uri = Uri.parse(url);
		List<String> paths = uri.getPathSegments();
		String method = "";
		if (paths.size() > 0) {
			method = paths.get(0);
		}
		return method;
	}

	public static Map<String,String> getUrlParams(String url) {
		Uri uri = Uri.parse(url);
		// The encoded query is used so that an encoded '&' or '=' inside a value does not split
		// pairs. Only values are decoded below; keys stay encoded.
		String queryString = uri.getEncodedQuery();
		HashMap<String, String> args = new HashMap<String, String>();
		try {
			if(!TextUtils.isEmpty(queryString)){
				String[] array = queryString.split("&");
				if (array != null) {
					for (int i = 0; i < array.length; i++) {
						// Only the text between the first and second '=' is kept, so "a=x=y" maps
						// a to "x". A pair with no '=' maps to "", and a repeated key keeps its
						// last value.
						String[] kv = array[i].split("=");
						// The one-argument URLDecoder.decode uses the platform default charset and
						// turns '+' into a space.
						args.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1]) : "");
					}
				}
			}
		} catch (Throwable e) {
			// A value that fails to decode throws here. Pairs parsed before it are kept and the rest
			// are dropped.
			ULog.e(TAG, "parse proto params error. ", e);
		}
		return args;
	}

	public static Intent getPushClass(Context context, String url){
		Intent intent = new Intent();
		String urlHost = getUrlHost(url);
		String urlMethod = getMethodName(url);
		Map<String,String> maps = getUrlParams(url);
		// A URI without a host opens nothing. Hosts are matched case-sensitively.
		if (TextUtils.isEmpty(urlHost)) {
			return null;
		}
		// Branch order matters: the "order" host with method "detail" must be tested before the
		// plain "order" host.
		if (urlHost.equals("msgDetail")) {
			String type = maps.get("type");
			// Every msgDetail link returns null, either here or at the end.
			if ("1".equals(type)){
				return null;
			}
		}
		else if (urlHost.equals("order")&&urlMethod.equals("detail")){
			// A missing query key yields a null extra; the route is still taken.
			String orderId = maps.get("orderId");
			intent.putExtra("orderId", orderId);
			intent = intent.setClass(context, JieSuanListActivity.class);
			return intent;
		}
		else if(urlHost.equals("order")){
			// The event is posted while the Intent is built, before the caller starts anything, so
			// subscribers react even if the Intent is never used.
			EventBus.getDefault().post("orderList");
			intent = intent.setClass(context, HomeTabActivity.class);
			return intent;
		}
		else if(urlHost.equals("insure")&&urlMethod.equals("detail")){
			//保险单
			String insreNO = maps.get("insreNO");
			intent.putExtra("insure_no", insreNO);
			intent.setClass(context,ApplicationDetailActivity.class);
			return intent;
		}else if (urlHost.equals("msglist")){
			String msgType = maps.get("msgType");
			EventBus.getDefault().post("msglist");
			intent = intent.setClass(context, HomeTabActivity.class);
			return intent;
		}
		else if(urlHost.equals("insure")&&urlMethod.equals("detail")) {
				String insureNo = maps.get("insreNO");
				intent.putExtra("insure_no", insureNo);
				intent = intent.setClass(context, ApplicationDetailActivity.class);
				return intent;
		}
		else if(urlHost.equals("insure")&&urlMethod.equals("list")) {
			//投保单列表
			intent = intent.setClass(context, MyApplicationListActivity.class);
			return intent;
		}
		else if(urlHost.equals("insureOrderTeach")){
			String teachId = maps.get("teachId");
			// record_id is put as a long extra, converted from the query text by
			// DecimaUtil.String2Long.
			long tId = DecimaUtil.String2Long(teachId);
			intent.putExtra("record_id", tId);
			intent = intent.setClass(context, TeachServiceDetailActivity.class);
			return intent;
		}
		else if(urlHost.equals("orderTend")){
			String orderId = maps.get("orderId");
			String tend = maps.get("tendId");
			long tendId = DecimaUtil.String2Long(tend);
			intent.putExtra("orderId",orderId);
			intent.putExtra("tendId",tendId);
			intent = intent.setClass(context, CHSelfCarePlanActivity.class);
			return intent;
		}
		else if(urlHost.equals("insureOrderVisitDetail")){
			// orderId stays a String while visitId is converted to a long, so the two extras have
			// different types.
			String orderId = maps.get("orderId");
			String visit = maps.get("visitId");
			long visitId = DecimaUtil.String2Long(visit);
			intent.putExtra("orderId",orderId);
			intent.putExtra("visitId",visitId);
			intent = intent.setClass(context, ServiceRecordDetailsActivity.class);
			return intent;
		}
		else if(urlHost.equals("insureOrder")){
			String orderId = maps.get("orderId");
			intent.putExtra("orderId",orderId);
			intent = intent.setClass(context, OrderDetailActivityNew.class);
			return intent;
		}
		// Reached by unmatched hosts and by msgDetail links whose type is not "1".
		return null;
	}
}
