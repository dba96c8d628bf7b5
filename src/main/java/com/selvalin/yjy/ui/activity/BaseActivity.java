/*
 * Base for the app's screens: it keeps each screen in BaseApplication's list from creation to
 * destruction and runs the subclass hooks. It lazily builds two progress dialogs, which onDestroy
 * closes if they are still showing. It hides the soft keyboard when a touch lands outside an
 * EditText set chosen by the subclass, and passes the account sid to a web page. Camera and
 * gallery permission requests end in the onCameraPermissionSuccess or onGalleryPermissionSuccess
 * hooks, either at once or after the system dialog.
 */
package com.selvalin.yjy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.AccountManager;
import com.selvalin.yjy.app.BaseApplication;
import com.selvalin.yjy.app.WVJBWebViewClient;
import com.selvalin.yjy.ui.fragment.BaseFragment;
import com.selvalin.yjy.ui.widget.CommonProgressDialog;
import com.selvalin.yjy.utils.XPermissionUtils;
import com.selvalin.yjy.utils.DialogUtil;
import com.selvalin.yjy.utils.ULog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类。onCreate 依次调用 initBeforeSetContentView()、setContentView(getLayoutResId())、
 * ButterKnife.bind(this)、init()，并把自己登记到 BaseApplication 的界面列表里。
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Tag for the log line written when the page answers sendSid.
     */
    private static final String TAG = "BaseActivity";
    /**
     * The two request codes also choose, in onRequestPermissionsResult, which success hook runs
     * and which name the denial dialog shows.
     */
    private static final int REQ_CAMERA_PERMISSION = 0x101;
    private static final int REQ_GALLERY_PERMISSION = 0x102;

    /**
     * Set before any hook runs, so subclasses can use it from initBeforeSetContentView on.
     */
    protected Activity mContext;
    protected Dialog mDialog;
    /**
     * Created on first use by getProgressDlg, not in onCreate.
     */
    private CommonProgressDialog mProgressDlg;
    private CommonProgressDialog mTipsProgressDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        BaseApplication app = BaseApplication.getApplication();
        // Without an application instance the screen is simply not listed.
        if (app != null) {
            app.addActivity(this);
        }
        initBeforeSetContentView();
        int layoutResId = getLayoutResId();
        // A layout id of 0 skips ButterKnife.bind too, so such a subclass has to set up its own
        // views in init.
        if (layoutResId != 0) {
            setContentView(layoutResId);
            // Binding has to follow setContentView, because it looks up views in the tree that
            // call creates.
            ButterKnife.bind(this);
        }
        // Runs whether or not a layout was set.
        init();
    }

    @Override
    protected void onDestroy() {
        BaseApplication app = BaseApplication.getApplication();
        if (app != null) {
            // Balances the addActivity call in onCreate.
            app.removeActivity(this);
        }
        // 界面关闭时收起还开着的加载框，免得窗口泄漏
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
        if (mTipsProgressDlg != null && mTipsProgressDlg.isShowing()) {
            mTipsProgressDlg.dismiss();
        }
        // The parent's onDestroy runs last, after the dialogs are closed.
        super.onDestroy();
    }

    /**
     * setContentView 之前执行，例如设置状态栏
     */
    protected void initBeforeSetContentView() {
    }

    /**
     * 内容布局，0 表示不设置
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * 布局设置并绑定之后执行
     */
    protected void init() {
    }

    /**
     * 带页签的界面返回当前页签的 fragment
     */
    protected BaseFragment getCurrentFrame() {
        return null;
    }

    /**
     * 普通加载框，默认提示“加载中”，返回键可关闭
     */
    public CommonProgressDialog getProgressDlg() {
        // Built on the first call and then reused by every later caller on this screen.
        if (mProgressDlg == null) {
            mProgressDlg = DialogUtil.showCommonProgressDialog(this, R.string.loading);
        }
        return mProgressDlg;
    }

    /**
     * 处理中的提示框，由调用方设置提示，不能被用户关闭，要等结果回来后 dismiss
     */
    public CommonProgressDialog getTipsProgressDlg() {
        if (mTipsProgressDlg == null) {
            // Built without a default message, so the caller sets the text before showing it.
            mTipsProgressDlg = DialogUtil.showCommonProgressDialog(this);
            mTipsProgressDlg.setCancelable(false);
        }
        return mTipsProgressDlg;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // A null Bundle starts the screen with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public void setViewVisible(View view) {
        // Changes the visibility only when the view is not already visible.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setViewGoneSafetly(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 把当前账号的 sid 交给网页的 callLoginHandler
     */
    public void sendSid(WVJBWebViewClient client) {
        // A null client is ignored.
        if (client == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            // The page receives the sid in a JSON object, and its reply is only logged.
            data.put("sid", String.valueOf(AccountManager.getInstance().getSid()));
            client.callHandler("callLoginHandler", data, new WVJBWebViewClient.WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    ULog.d(TAG, "sendSid callback: " + data);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回一组 EditText 的 id：焦点在其中一个上时，点到这些输入框以外的地方就收起键盘
     */
    public int[] hideSoftByEditViewIds() {
        // The default of null turns off the keyboard hiding in dispatchTouchEvent.
        return null;
    }

    public void hideKeyBoard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Looks only at ACTION_DOWN, so a drag that starts in a field and moves outside it does
        // not hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] ids = hideSoftByEditViewIds();
            View focus = getCurrentFocus();
            // Hides only when the focused EditText is one of the listed ids and the touch lies
            // outside all of them. With ids {name, age} and focus in name, a tap on age keeps the
            // keyboard, while a tap on a button hides it.
            if (ids != null && focus instanceof EditText && contains(ids, focus.getId())
                    && !isTouchOnViews(ev, ids)) {
                hideKeyBoard((EditText) focus);
            }
        }
        // The event is always passed on, so the tap still reaches its target.
        return super.dispatchTouchEvent(ev);
    }

    private static boolean contains(int[] ids, int id) {
        for (int i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }

    private boolean isTouchOnViews(MotionEvent ev, int[] ids) {
        Rect rect = new Rect();
        int[] location = new int[2];
        for (int id : ids) {
            // Looks up each id in this screen's views, and missing or hidden views cannot catch
            // the touch.
            View view = findViewById(id);
            if (view == null || !view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(location);
            // Builds the view's bounds in screen coordinates, matching getRawX and getRawY.
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 申请拍照权限，已有或获准后调用 onCameraPermissionSuccess()
     */
    protected void checkCameraPomission() {
        // The camera flow also asks for storage write access.
        requestPermissionsFor(REQ_CAMERA_PERMISSION,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 申请读相册权限，已有或获准后调用 onGalleryPermissionSuccess()
     */
    protected void checkGalleryPomission() {
        requestPermissionsFor(REQ_GALLERY_PERMISSION,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    protected void onCameraPermissionSuccess() {
    }

    protected void onGalleryPermissionSuccess() {
    }

    /**
     * Asks only for the permissions not yet granted; when none are missing, the success hook runs
     * at once without a system dialog.
     */
    private void requestPermissionsFor(int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    private void onPermissionGranted(int requestCode) {
        if (requestCode == REQ_CAMERA_PERMISSION) {
            onCameraPermissionSuccess();
        } else if (requestCode == REQ_GALLERY_PERMISSION) {
            onGalleryPermissionSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to XPermissionUtils before the request-code filter below.
        XPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_CAMERA_PERMISSION && requestCode != REQ_GALLERY_PERMISSION) {
            return;
        }
        // An empty result array counts as denied.
        boolean granted = grantResults.length > 0;
        // One denial is enough. For example, camera granted and storage denied leads to the
        // settings dialog instead of the hook.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            // 被拒绝时引导去设置里打开
            DialogUtil.showPermissionManagerDialog(this,
                    requestCode == REQ_CAMERA_PERMISSION ? "相机" : "读写手机存储");
        }
    }
}
