/*
 * Runs one share request built from Intent extras and reports the outcome through setResult before
 * finishing. onCreate copies title, content, imageurl and link into a ShareModel, then either goes
 * straight to a platform or shows the chooser dialog. Each shareTo method gets its Share from
 * ShareFactory, registers this activity as the listener, records the target code in mShareType and
 * hands off to doShare, which queues the share on the network thread. The listener callbacks then
 * return ret and sharetype to the caller.
 */
package com.selvalin.yjy.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvalin.yjy.app.ThreadManager;
import com.selvalin.yjy.ui.widget.CustomSplitDialog;

public class ShareProxyActivity extends Activity implements IShareListener {
	
	private CustomSplitDialog mShareDlg;
	private Share mShare;
	/**
	 * Target code 1 to 4 of the last share started, echoed back as the sharetype result extra.
	 */
	private int mShareType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra yields 0, which falls through to the chooser dialog.
		int sharetype = intent.getIntExtra("sharetype", 0);
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String imageurl = intent.getStringExtra("imageurl");
		String link = intent.getStringExtra("link");
		final ShareModel model = new ShareModel();
		model.title = title;
		model.text = content;
		model.imageUrl = imageurl;
		model.actionUrl = link;
		
		// 1 微信, 2 朋友圈, 3 QQ, 4 微博, 其他弹出分享选择框
		if (sharetype == 1) {
			shareToWeChat(model, this);
		} else if (sharetype == 2) {
			shareToTimeline(model, this);
		} else if (sharetype == 3) {
			shareToQQ(model, this);
		} else if (sharetype == 4) {
			shareToWeibo(model, this);
		}else {
			showShareDialog(model);
		}
	}
	
	private void showShareDialog(final ShareModel model) {
		final Context activity = this;
		mShareDlg = ShareProxy.showShareDialg(this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareToWeChat(model, activity);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareToTimeline(model, activity);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareToQQ(model, activity);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareToWeibo(model, activity);
					}
				});
		// Closing the chooser ends the activity with ret 1, the same code as a cancel, but with no
		// sharetype extra.
		mShareDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Intent intent = new Intent();
				intent.putExtra("ret", 1);
				ShareProxyActivity.this.setResult(RESULT_OK, intent);
				ShareProxyActivity.this.finish();
			}
		});
		mShareDlg.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the chooser so its window does not outlive the activity.
		if (mShareDlg != null && mShareDlg.isShowing()) {
			mShareDlg.dismiss();
			mShareDlg = null;
		}
	}

	/**
	 * The tag is fixed and known to ShareFactory, so the returned Share is never null here.
	 */
	private void shareToQQ(final ShareModel model, Context context) {
		mShare = ShareFactory.createShare("QQ",
				context);
		mShare.setListener(this);
		mShareType = 3;
		doShare(model);
	}

	private void shareToWeChat(final ShareModel model, Context context) {
		mShare = ShareFactory.createShare("weixin",
				context);
		mShare.setListener(this);
		// The chooser reuses one model object across clicks, so the flag must be cleared here
		// after a timeline share has set it.
		model.isTimeline = false;
		mShareType = 1;
		doShare(model);
	}

	private void shareToTimeline(final ShareModel model, Context context) {
		mShare = ShareFactory.createShare("weixin",
				context);
		mShare.setListener(this);
		// The timeline flag is what separates this path from shareToWeChat, since both use the
		// same weixin Share.
		model.isTimeline = true;
		mShareType = 2;
		doShare(model);
	}

	private void shareToWeibo(final ShareModel model, Context context) {
		mShare = ShareFactory.createShare("weibo",
				context);
		mShare.setListener(this);
		mShareType = 4;
		doShare(model);
	}

	private void doShare(final ShareModel model) {
		// The share instance and model values are captured when the task is queued, so a later
		// share call does not change what this task runs.
		final Share share = mShare;
		final ShareModel copy = new ShareModel();
		copy.title = model.title;
		copy.text = model.text;
		copy.imageUrl = model.imageUrl;
		copy.actionUrl = model.actionUrl;
		copy.isTimeline = model.isTimeline;
		ThreadManager.executeOnNetWorkThread(new Runnable() {
			@Override
			public void run() {
				share.share(copy);
			}
		});

	}

	/**
	 * All three outcomes report RESULT_OK, and callers tell them apart by ret: 0 for success, 1
	 * for cancel, -3 for error.
	 */
	@Override
	public void onComplete(String result, int type) {
		Intent intent = new Intent();
		intent.putExtra("ret", 0);
		intent.putExtra("sharetype", mShareType);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onCancel(String result, int type) {
		Intent intent = new Intent();
		intent.putExtra("ret", 1);
		intent.putExtra("sharetype", mShareType);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onError(String name, int type, String errorMsg) {
		Intent intent = new Intent();
		intent.putExtra("ret", -3);
		intent.putExtra("sharetype", mShareType);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
}
