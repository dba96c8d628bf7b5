package com.selvalin.yjy.ui.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * 关于: the app's name and installed version (from SettingActivity outside dev builds).
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_about;
    }

    @Override
    protected void init() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", "关于" + getString(R.string.app_name), 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A manifest without versionName gives null; the line then stays empty.
        if (version != null) {
            ((TextView) findViewById(R.id.about_version)).setText("版本 " + version);
        }
    }
}
