/*
 * Settings screen with entries for feedback, complaints, about, agreement and logout. init binds
 * views through ButterKnife before initViews uses the title bar. Every bound entry funnels into
 * onClick, which switches on the clicked view's id to start the matching screen. Logout goes
 * through a confirm dialog, and only its confirm button reaches logout. logout announces the event
 * on EventBus, clears account state, overwrites the cached user record and ends through
 * Tools.activityhelper.
 */
package com.selvalin.yjy.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvalin.protocol.CMDProto;
import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.datas.CommonDatabaseHelper;
import com.selvalin.yjy.event.LogoutEvent;
import com.selvalin.yjy.fortest.TestMainActivity;
import com.selvalin.yjy.ui.widget.TitleBar;
import com.selvalin.yjy.ui.widget.alertview.AlertView;
import com.selvalin.yjy.ui.widget.alertview.OnItemClickListener;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.Tools;
import com.selvalin.yjy.utils.UmengUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBar mTitleBar;
    @Bind(R.id.setting_logout)
    TextView mSettingLogout;
    @Bind(R.id.setting_feedback)
    RelativeLayout mSettingFeedback;
    @Bind(R.id.setting_complain)
    RelativeLayout mSettingComplain;
    @Bind(R.id.setting_about)
    RelativeLayout mSettingAbout;
    @Bind(R.id.setting_agreement)
    RelativeLayout mSettingAgreement;

    @Override
    protected void init() {
        // Binding must happen first, because initViews dereferences mTitleBar and the field stays
        // null until ButterKnife fills it.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The left back button finishes this activity. The right side gets no icon (0), empty text
        // and a null listener.
        mTitleBar.setTitle(R.drawable.ic_title_back, "返回", "设置", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, not only on first creation, so coming back from a child screen
        // counts again.
        UmengUtils.onEvent(this, "event_setting");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    /**
     * 事件处理
     *
     * @param view 被点击的视图
     */
    @OnClick({R.id.setting_feedback, R.id.setting_complain, R.id.setting_about, R.id.setting_contract,R.id.setting_agreement, R.id.setting_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_feedback:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.setting_complain:
                startActivity(new Intent(mContext, OrderComplainActivity.class));
                break;
            case R.id.setting_about:
                // In dev builds the About entry opens the test screen instead; all other builds
                // open AboutActivity.
                if (Global.isDev()) {
                    startActivity(new Intent(mContext, TestMainActivity.class));
                } else {
                    startActivity(new Intent(mContext, AboutActivity.class));
                }
                break;
            case R.id.setting_agreement:
                startActivity(LoginContractActivity.class);
                break;
            case R.id.setting_logout:
                showLogoutComfirm();
                break;
        }
    }

    /**
     * 确定退出提示框
     */
    private void showLogoutComfirm() {
        AlertView alertView = new AlertView("是否退出？", "", "取消", new
                String[]{"确认"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The dialog has one extra button, the single confirm item, so any position other
                // than CANCELPOSITION means the user confirmed.
                if (position != AlertView.CANCELPOSITION) {
                    logout();
                }
            }
        });

        alertView.show();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Subscribers delivered on the posting thread run inside post, before
        // AccountManager.logout clears the session.
        EventBus.getDefault().post(new LogoutEvent());
        // 清除当前用户登录状态
        AccountManager.getInstance().logout();
        // 清空用户信息
        clearUserInfo();
        CustomToast.makeAndShow("退出成功");
        Tools.activityhelper.exit();
    }

    /**
     * 清空用户信息
     */
    private void clearUserInfo() {
        // 清空用户信息
        SaasModelPROTO.UserVO.Builder user = SaasModelPROTO.UserVO.newBuilder();
        // Nothing is deleted. The bytes of an empty UserVO are saved under the APPGetUserInfo key,
        // so later reads of that key get a parseable but blank user.
        CommonDatabaseHelper db = CommonDatabaseHelper.getInstance();
        db.saveItem(CMDProto.APP_COMMAND.APPGetUserInfo.toString(), user.build().toByteArray());
    }

}
