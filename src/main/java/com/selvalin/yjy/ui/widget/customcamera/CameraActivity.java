package com.selvalin.yjy.ui.widget.customcamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * 无界面的中转页：让系统相机把照片写到 App 自己的 camera 目录
 * （外部存储的 files/camera，没有外部存储时用内部 files/camera），
 * 拍好后把文件路径放进 CameraUtil.KEY_FILE_PATH 返回给调用方。
 * 相机通过 FileProvider（authority 为 包名 + ".widget2.fileprovider"）拿到可写的 Uri。
 */
public class CameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PATH = "photo_path";

    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 相机返回前本页被回收重建，沿用原来的文件
            mPhotoPath = savedInstanceState.getString(STATE_PATH);
            return;
        }
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir = new File(dir, "camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mPhotoPath = file.getAbsolutePath();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "未找到可用的相机", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".widget2.fileprovider", file);
        } catch (IllegalArgumentException e) {
            // 清单里没有登记 FileProvider 时退回文件 Uri
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, mPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File file = mPhotoPath == null ? null : new File(mPhotoPath);
        if (resultCode == RESULT_OK && file != null && file.length() > 0) {
            Intent result = new Intent();
            result.putExtra(CameraUtil.KEY_FILE_PATH, mPhotoPath);
            setResult(RESULT_OK, result);
        } else {
            if (file != null) {
                file.delete();
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
