package com.selvalin.yjy.ui.widget.customcamera;

import android.app.Activity;
import android.content.Intent;

/**
 * 拍照入口：startCamera 打开 CameraActivity，由它调用系统相机拍照。
 * 拍照成功时调用方的 onActivityResult 收到 RESULT_OK，
 * 照片文件的绝对路径在 data 的 KEY_FILE_PATH（"IntentKeyFilePath"）里；
 * 取消或失败时 data 为 null。
 */
public class CameraUtil {

    public static final String KEY_FILE_PATH = "IntentKeyFilePath";

    private static final CameraUtil INSTANCE = new CameraUtil();

    private CameraUtil() {
    }

    public static CameraUtil getInstance() {
        return INSTANCE;
    }

    public void startCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), requestCode);
    }
}
