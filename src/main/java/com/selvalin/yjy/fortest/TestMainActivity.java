/*
 * Debug screen driven by BaseActivity's init and onResume. init creates a SystemEngine, registers
 * the inner Callback and wires three buttons through one shared click listener; onDestroy
 * unregisters that callback. Pressing Ping shows a pending text and calls ping(). The engine later
 * reports through Callback, which overwrites that text with success or with the mapped error
 * message. onResume rebuilds the info block each time the screen comes to the front.
 */
package com.selvalin.yjy.fortest;

import android.view.View;
import android.widget.TextView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.protocol.ResultMessage;
import com.selvalin.yjy.protocol.SystemCallback;
import com.selvalin.yjy.protocol.SystemEngine;
import com.selvalin.yjy.ui.activity.AboutActivity;
import com.selvalin.yjy.ui.activity.BaseActivity;
import com.selvalin.yjy.ui.activity.EnvironmentActivity;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.utils.Global;

/**
 * Dev builds: the test screen (from SettingActivity and the old home page). Shows where the app
 * talks to, pings the server (Ping) and opens the environment switch and the About page.
 */
public class TestMainActivity extends BaseActivity {

    private TextView mTvPingResult;
    private SystemEngine mEngine;
    private Callback mCallback;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_test_main;
    }

    @Override
    protected void init() {
        mEngine = new SystemEngine();
        mCallback = new Callback();
        // Registration has to come before any ping so that the result reaches Callback; onDestroy
        // undoes it.
        mEngine.register(mCallback);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", "测试", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mTvPingResult = (TextView) findViewById(R.id.test_ping_result);

        // One listener serves all three buttons and tells them apart by view id; a click from any
        // other id matches no case and does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.test_btn_ping:
                        mTvPingResult.setText("Ping...");
                        mEngine.ping();
                        break;
                    case R.id.test_btn_environment:
                        startActivity(EnvironmentActivity.class);
                        break;
                    case R.id.test_btn_about:
                        startActivity(AboutActivity.class);
                        break;
                }
            }
        };
        findViewById(R.id.test_btn_ping).setOnClickListener(listener);
        findViewById(R.id.test_btn_environment).setOnClickListener(listener);
        findViewById(R.id.test_btn_about).setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on return from the environment switch.
        String info = "接口: " + Global.getCommonUrl()
                + "\n页面: " + Global.getHomeUrl()
                + "\nGUID: " + Global.getGuid()
                + "\n已登录: " + AccountManager.getInstance().isLogined();
        ((TextView) findViewById(R.id.test_info)).setText(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.unregister(mCallback);
    }

    /**
     * Each override calls super first and then updates the result text; errCode is turned into
     * readable text by ResultMessage.
     */
    private class Callback extends SystemCallback.Stub {
        @Override
        public void onPingSuccess() {
            super.onPingSuccess();
            mTvPingResult.setText("Ping 成功");
        }

        @Override
        public void onPingFail(int errCode) {
            super.onPingFail(errCode);
            mTvPingResult.setText("Ping 失败: " + ResultMessage.getErrorCodeMessage(mContext, errCode));
        }
    }
}
