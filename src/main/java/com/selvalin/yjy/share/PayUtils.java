/*
 * Turns a payment request string of key=value pairs joined by '&' into a
 * WeixinPayEntry.WeixinPayModel; the four string constants name payment channels and the parser
 * does not use them.
 */
package com.selvalin.yjy.share;

import java.util.HashMap;
import java.util.Map;

public class PayUtils {
	public final static String BAOFOO_ALIPAY = "baofoo_alipay";
	public final static String BAOFOO_WX = "baofoo_wx";
	public final static String ALIPAY = "alipay";
	public final static String WX = "wx";
	
	
	/**
	 * 将得到的string转换成payreq对象
	 */
    public static WeixinPayEntry.WeixinPayModel processWxReq (String req){
    	String [] strs = null;
    	// Drops the final character as a trailing separator, so "appid=a&sign=b&" becomes
    	// "appid=a&sign=b" before splitting.
    	req = req.substring(0, req.length()-1);
        strs = req.split("&");
        Map<String,String> map = new HashMap<String, String>();
    	for(int i = 0 ; i <strs.length;i++){
    		String [] temp = strs[i].split("=");
    		map.put(temp[0], temp[1]);
    	}
    	// Any key not in the string makes map.get return null, so that field stays null.
    	WeixinPayEntry.WeixinPayModel pre = new WeixinPayEntry.WeixinPayModel();
        pre.appid=map.get("appid");
        pre.noncestr=map.get("noncestr");
        pre.packageValue=map.get("package");
        pre.partnerid=map.get("partnerid");
        pre.sign=map.get("sign");
        pre.timestamp=map.get("timestamp");
        pre.prepayid=map.get("prepayid");
    	return pre;
    }
}
