// Stand-in for the GalleryFinal photo picker. It shows no picker: the "picked" photo (from the
// gallery or "taken" with the camera alike) is the newest image file (.jpg, .jpeg, .png, .webp,
// by last-modified time) in the app's pictures folder,
// context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) (or files/Pictures when there is no
// external storage), where the caller or a test puts it. The callback runs on the main thread,
// after the open call returns; with no image there it gets onHanlderFailure.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig sCoreConfig;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, callback);
    }

    /** The config's edit and crop settings are not applied. */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, callback);
    }

    /** The config's edit and crop settings are not applied. */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, callback);
    }

    private static void pick(final int requestCode, final OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        final File photo = sCoreConfig == null ? null : newestImage(photoDir(sCoreConfig.getContext()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sCoreConfig == null) {
                    callback.onHanlderFailure(requestCode, "相册未初始化");
                } else if (photo == null) {
                    callback.onHanlderFailure(requestCode, "没有找到图片");
                } else {
                    PhotoInfo info = new PhotoInfo();
                    info.setPhotoPath(photo.getAbsolutePath());
                    List<PhotoInfo> list = new ArrayList<PhotoInfo>();
                    list.add(info);
                    callback.onHanlderSuccess(requestCode, list);
                }
            }
        });
    }

    private static File photoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : new File(context.getFilesDir(), "Pictures");
    }

    private static File newestImage(File dir) {
        File[] files = dir.listFiles();
        File newest = null;
        if (files == null) {
            return null;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase(Locale.US);
            boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp");
            if (f.isFile() && image && (newest == null || f.lastModified() > newest.lastModified())) {
                newest = f;
            }
        }
        return newest;
    }
}
