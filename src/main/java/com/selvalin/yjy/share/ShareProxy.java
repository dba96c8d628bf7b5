/*
 * Builds the bottom-anchored share chooser. It inflates a layout with four targets, wires each
 * target to a click listener from the caller, and wraps the view in a CustomSplitDialog. The
 * dialog comes back unshown, so the caller can attach listeners before calling show().
 */
package com.selvalin.yjy.share;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.CustomSplitDialog;
import com.selvalin.yjy.utils.DialogUtil;

public class ShareProxy {
	private  static CustomSplitDialog sShareDlg;

	public static CustomSplitDialog showShareDialg(Context context,View.OnClickListener wechatlisenter, View.OnClickListener wechateflisenter,
			View.OnClickListener qqslistenr, View.OnClickListener weibolisenter) {
		View v = LayoutInflater.from(context).inflate(R.layout.include_share_layout, null);
		View wechat = v.findViewById(R.id.share_wechate);
		View wechatef = v.findViewById(R.id.share_wechatef);
		View qq = v.findViewById(R.id.share_qq);
		View weibo = v.findViewById(R.id.share_weibo);
		wechat.setOnClickListener(wechatlisenter);
		wechatef.setOnClickListener(wechateflisenter);
		qq.setOnClickListener(qqslistenr);
		weibo.setOnClickListener(weibolisenter);
		// Only the OK button gets a handler here, and it just dismisses; the cancel handler is
		// passed as null to the dialog helper.
		CustomSplitDialog dialog = DialogUtil.createCustomSplitDilaog(context, v, R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		},null);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		 // With BOTTOM gravity, y is an offset upward from the bottom edge, so the dialog sits 30
		 // pixels above it.
		 lp.y = 30; // 新位置Y坐标 
		dialogWindow.setAttributes(lp);
		return dialog;
		
	}
}
