/*
 * Uploads one local image file as a multipart Volley request, queued on RequestManager's upload
 * queue. The JSON reply is parsed into UploadImgInfo, and the listener given with each call
 * receives either onComplete or one of the CODE_* error values. A single shared instance comes
 * from getInstance, and each call to it also replaces the static Context used to show error
 * toasts. Upload progress is only logged, never forwarded to the listener.
 */
package com.selvalin.yjy.protocol;

import android.content.Context;
import android.widget.Toast;

import com.lindu.volley.DefaultRetryPolicy;
import com.lindu.volley.NetworkError;
import com.lindu.volley.Response;
import com.lindu.volley.VolleyError;
import com.lindu.volley.toolbox.multipart.MultiPartRequest;
import com.lindu.volley.toolbox.multipart.ProgressListener;
import com.selvalin.yjy.R;
import com.selvalin.yjy.datas.UploadImgInfo;
import com.selvalin.yjy.utils.CustomToast;
import com.selvalin.yjy.utils.Global;
import com.selvalin.yjy.utils.JsonUtils;
import com.selvalin.yjy.utils.ULog;

import java.io.File;
import java.net.SocketTimeoutException;

/***
 * Title:
 * 文件上传管理类
 * 采用Volley封装的MultiPartRequest上传文件
 */
public class UploadManager {
    private static final String TAG = UploadManager.class.getSimpleName();

    /**
     * These values are what UploadListener.onError receives; the toast shown alongside depends on
     * which value is reported.
     */
    public static final int CODE_EXCEPTION = 1;             // 上传中，解析文件信息异常
    public static final int CODE_NETWORK_ERROR = 2;         // 网络异常
    public static final int CODE_NETWORK_TIMEOUT = 3;       // 网络超时
    public static final int CODE_UPLOAD_FAIL = 4;           // 上传文件到服务器返回错误
    public UploadListener mListener;

    private static Context mContext;
    private static UploadManager mInstance;
    private MultiPartRequest mFileUploadRequest;

    private UploadManager() {
    }

    /**
     * Creates the instance lazily on the first call. Every call overwrites mContext, so toasts use
     * the Context from the most recent caller.
     */
    public static UploadManager getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new UploadManager();
        }
        return mInstance;
    }

    /**
     * 上传一张图片
     *
     * @param filePath 图片路径
     * @param listener 完成上传的监听
     */
    public void uploadSingleFile(final String filePath, final UploadListener listener) {
        // Each upload reports to the listener passed with it, so an earlier upload still in
        // flight keeps its own listener. A missing file returns here without any callback.
        this.mListener = listener;
        final File file = new File(filePath);
        if (!file.exists()) {
            return;// 文件不存在则直接返回
        }
        // The upload URL comes from Global.getCgiUpload(1).
        mFileUploadRequest = new MultiPartRequest(Global.getCgiUpload(1), new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                try {
                    ULog.d(TAG, "upload file success: " + response);
                    String uploadFileInfoJson = new String(response);
                    UploadImgInfo uploadImgInfo = JsonUtils.fromJson(uploadFileInfoJson, UploadImgInfo.class);
                    // A reply code of 0 means success. Any other code, for example 1, is reported
                    // as CODE_UPLOAD_FAIL without reading any message.
                    if (uploadImgInfo.getCode() == 0) { // 上传成功
                        listener.onComplete(uploadImgInfo);
                    } else {
                        listener.onError(CODE_UPLOAD_FAIL);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a null parse result lands here as CODE_EXCEPTION. If
                    // listener.onComplete itself throws, the listener also receives onError after
                    // onComplete.
                    ULog.d(TAG, e.toString());
                    listener.onError(CODE_EXCEPTION);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 网络异常
                if (volleyError instanceof NetworkError) {
                    listener.onError(CODE_NETWORK_ERROR);
                    // Toast tip
                    CustomToast.makeText(mContext, R.string.error_network_unavaiable, Toast.LENGTH_SHORT).show();
                    // 网络超时
                } else if (SocketTimeoutException.class.getName().equals(volleyError.getMessage())) {
                    listener.onError(CODE_NETWORK_TIMEOUT);
                    // Toast tip
                    CustomToast.makeText(mContext, R.string.code_http_connect_timeOut_up, Toast.LENGTH_SHORT).show();
                } else {
                    // Every other Volley error maps to CODE_UPLOAD_FAIL and shows no toast.
                    listener.onError(CODE_UPLOAD_FAIL);
                }
                ULog.e(TAG, "upload file error: " + filePath, volleyError);
            }
        });
        mFileUploadRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 10000, 3, 1.0F));
        mFileUploadRequest.addFile(file.getName(), filePath);
        mFileUploadRequest.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(long transferredBytes, long totalSize) {
                // The multiplication happens in long before the division, so precision is kept.
                // For example, 512 of 2048 bytes gives 512*100/2048 = 25.
                int progress = (int) (transferredBytes * 100 / totalSize);
                ULog.d(TAG, "upload file progress: "+progress);
            }
        });
        RequestManager.getUploadRequestQueue().add(mFileUploadRequest);
    }



    public void setListener(UploadListener listener) {
        mListener = listener;
    }

    /**
     * Exactly one of these two methods is called per upload that reaches the queue; a missing file
     * produces neither.
     */
    public interface UploadListener {
        void onComplete(UploadImgInfo uploadImgInfo);

        void onError(int errorCode);
    }

}
