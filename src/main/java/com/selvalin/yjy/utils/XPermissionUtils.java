/*
 * Keeps a static map from request code to the calling activity, held weakly, and its listener, so
 * that results forwarded later reach the right callback. requestPermissions drops what is already
 * granted and asks the system only for the rest. onRequestPermissionsResult sorts the answers into
 * granted or denied. An entry stays after a denial and is removed once everything is granted,
 * which lets requestPermissionsAgain reuse it.
 */
package com.selvalin.yjy.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 运行时权限申请。
 * <p>
 * requestPermissions：权限都已授予（或系统低于 6.0）时立即回调 onPermissionGranted；否则向系统申请缺少的权限，
 * 并按 requestCode 记下监听。系统的结果要由页面的 onRequestPermissionsResult 转给
 * {@link #onRequestPermissionsResult(int, String[], int[])}，之后回调 onPermissionGranted 或 onPermissionDenied。
 * 同一 requestCode 再次调用 requestPermissions 时，新的监听替换旧的（例如页面在 onResume 里重新申请）。
 * 被拒绝时监听保留，requestPermissionsAgain 用同一 requestCode 再次申请。
 */
public class XPermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * @param deniedPermissions 被拒绝的权限
         * @param alwaysDenied      其中有用户选了"不再询问"的权限，只能去设置里打开
         */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /**
     * Shared by every screen: two screens using the same code at once would see the later request
     * replace the earlier one.
     */
    private static final SparseArray<Request> sRequests = new SparseArray<>();

    private static class Request {
        /**
         * Held weakly, so the static map does not keep a finished screen in memory.
         */
        WeakReference<Activity> activity;
        OnPermissionListener listener;

        Request(Activity activity, OnPermissionListener listener) {
            this.activity = new WeakReference<>(activity);
            this.listener = listener;
        }
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        // Cleared first, so an immediately granted request leaves no stale listener behind for
        // this code.
        sRequests.remove(requestCode);
        List<String> denied = findDenied(activity, permissions);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        sRequests.put(requestCode, new Request(activity, listener));
        // Only the missing permissions are asked for, so the result arrays will cover just those.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    /**
     * 再次申请被拒绝的权限，结果交给此前同一 requestCode 的监听
     */
    public static void requestPermissionsAgain(Activity activity, String[] permissions, int requestCode) {
        // Leaves the map untouched. Results reach a listener only while the entry kept from the
        // earlier denial is still there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 页面收到系统的申请结果后调用；没有对应的申请时不做任何事
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = sRequests.get(requestCode);
        if (request == null || permissions == null || grantResults == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        // Null once the screen is gone; alwaysDenied then stays false.
        Activity activity = request.activity.get();
        // Walks the shorter of the two arrays, pairing each permission with its result by index.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // After a refusal, having no rationale to show means the user chose not to be
                // asked again or a policy forbids it, so alwaysDenied is set.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        // On a full grant the entry is removed, so a later result with this code does nothing. On
        // a denial it is kept for a retry.
        if (denied.isEmpty()) {
            sRequests.remove(requestCode);
            if (request.listener != null) {
                request.listener.onPermissionGranted();
            }
        } else if (request.listener != null) {
            request.listener.onPermissionDenied(denied.toArray(new String[denied.size()]), alwaysDenied);
        }
    }

    private static List<String> findDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                // For example, with CAMERA and CALL_PHONE asked and only CAMERA granted, the list
                // holds CALL_PHONE alone.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }
}
