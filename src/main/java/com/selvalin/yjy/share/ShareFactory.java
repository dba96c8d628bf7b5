/*
 * Maps a platform tag to a Share implementation, matching "QQ", "weibo" and "weixin"
 * case-sensitively.
 */
package com.selvalin.yjy.share;

import android.content.Context;
import android.text.TextUtils;

public class ShareFactory {

	public static Share createShare(String sharetype, Context context) {
		Share share = null;
		if (!TextUtils.isEmpty(sharetype)) {
			if (sharetype.equals("QQ")) {
				share = new TencentQQShare(context);
			} else if (sharetype.equals("weibo")) {
				share = new SinaWeiboShare(context);
			} else if (sharetype.equals("weixin")) {
				share = new WeixinShare(context);
			}
		}
		// Null comes back for a null, empty or unknown tag, so callers must check before use.
		return share;
	}
}
