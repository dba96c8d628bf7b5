/*
 * Holds request-type codes and one static listener slot shared across the share package.
 */
package com.selvalin.yjy.share;

public class ShareHelper {
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_USERINFO = 2;
	public static final int SHARE = 3;
	public static IShareListener listener = null;

}
