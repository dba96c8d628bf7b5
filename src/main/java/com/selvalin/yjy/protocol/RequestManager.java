/*
 * Hands out three process-wide Volley queues, for protocol requests, images and uploads, each
 * created on first use from the application context. The getters are static synchronized, so
 * concurrent first calls still create only one queue of each kind and every later call returns
 * that same instance.
 */
package com.selvalin.yjy.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lindu.volley.RequestQueue;
import com.lindu.volley.toolbox.Volley;
import com.lindu.volley.toolbox.multipart.MultipartClientStack;
import com.selvalin.yjy.app.BaseApplication;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @Package com.selvalin.yjy.protocol
 * @ClassName: RequestManager
 * @Description: 请求管理工具
 */
public class RequestManager {

    // 上传请求线程池大小
    private static final int UPLOAD_THREAD_POOL_SIZE = 1;

    // 网络请求队列
    private static RequestQueue mRequestQueue;

    // 图片请求队列
    private static RequestQueue mImageQueue;

    // 上传文件队列
    private static RequestQueue mUploadQueue;

    // User-Agent
    private static String YUA = null;

    /**
     * Private so the class is used only through its static getters.
     */
    private RequestManager() {
    }

    /**
     * 返回一个Volley网络请求队列
     *
     * @return
     */
    public static synchronized RequestQueue getRequestQueue() {
        // Lazy creation means no queue exists until something asks for it, and the application
        // object must already be available at that point.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(BaseApplication.getApplication());
        }
        return mRequestQueue;
    }

    /**
     * 返回一个Volley上传请求队列
     *
     * @return
     */
    public static synchronized RequestQueue getUploadRequestQueue() {
        if (mUploadQueue == null) {
            Context context = BaseApplication.getApplication();
            try {
                String packageName = context.getPackageName();
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                String userAgent = packageName + "/" + info.versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            // Uploads get their own queue on a multipart stack over DefaultHttpClient, with
            // UPLOAD_THREAD_POOL_SIZE of 1 passed as the pool size, so they never share threads
            // with the general queue.
            mUploadQueue = Volley.newRequestQueue(context, new MultipartClientStack(new DefaultHttpClient()),
                    UPLOAD_THREAD_POOL_SIZE);

        }
        return mUploadQueue;
    }

    /**
     * 返回一个Volley图片请求队列
     *
     * @return
     */
    public static synchronized RequestQueue getImageRequestQueue() {
        if (mImageQueue == null) {
            mImageQueue = Volley.newImageRequestQueue(BaseApplication.getApplication());
        }
        return mImageQueue;
    }
}
