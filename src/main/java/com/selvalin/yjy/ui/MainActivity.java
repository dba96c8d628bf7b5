/*
 * Gives BaseActivity the activity_main layout and does no setup of its own in init.
 */
package com.selvalin.yjy.ui;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.activity.BaseActivity;

public class MainActivity extends BaseActivity {


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_main;
	}

	@Override
	protected void init() {
	}
}
