/*
 * Lists the current interface URL and the three server URLs, and checks the environment Global
 * reports. On save it stores the checked one through SharePrefUtil and closes.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.GConstants;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.SharePrefUtil;

/**
 * Dev builds: chooses the server environment. The choice is kept with
 * SharePrefUtil.putString(GConstants.KEY_ENVIRONMENT, Global.ENV_*), where Global reads it.
 * GConstants' page URLs are built once per process, so the switch takes effect after a restart.
 */
public class EnvironmentActivity extends BaseActivity {

    /**
     * Kept as a field because the save listener reads the checked button from it.
     */
    private RadioGroup mGroup;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_environment;
    }

    @Override
    protected void init() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", "切换环境", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        ((TextView) findViewById(R.id.env_current)).setText("当前接口: " + Global.getCommonUrl());
        ((RadioButton) findViewById(R.id.env_release)).setText("正式环境  " + GConstants.CGI_RELEASE);
        ((RadioButton) findViewById(R.id.env_test)).setText("测试环境  " + GConstants.CGI_TEST);
        ((RadioButton) findViewById(R.id.env_dev)).setText("开发环境  " + GConstants.CGI_DEV);

        mGroup = (RadioGroup) findViewById(R.id.env_group);
        String env = Global.getEnvironment();
        // Any value other than the test or dev constant checks the release button.
        if (Global.ENV_TEST.equals(env)) {
            mGroup.check(R.id.env_test);
        } else if (Global.ENV_DEV.equals(env)) {
            mGroup.check(R.id.env_dev);
        } else {
            mGroup.check(R.id.env_release);
        }

        findViewById(R.id.env_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String env;
                // Nothing checked gives -1, which falls to the default branch and keeps the screen
                // open.
                switch (mGroup.getCheckedRadioButtonId()) {
                    case R.id.env_release:
                        env = Global.ENV_RELEASE;
                        break;
                    case R.id.env_test:
                        env = Global.ENV_TEST;
                        break;
                    case R.id.env_dev:
                        env = Global.ENV_DEV;
                        break;
                    default:
                        CustomToast.makeAndShow("请选择环境");
                        return;
                }
                // The value is only stored; nothing is reloaded here.
                SharePrefUtil.putString(GConstants.KEY_ENVIRONMENT, env);
                CustomToast.makeAndShow("已切换，重启应用后生效");
                finish();
            }
        });
    }
}
