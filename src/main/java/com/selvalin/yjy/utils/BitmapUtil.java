/*
 * Fetches an image over HTTP into memory, decodes it and, if its longer side exceeds the limit,
 * shrinks it proportionally. Non-200 responses, undecodable data and exceptions all yield null,
 * and the finally block closes the stream and disconnects on every exit, including the early
 * returns.
 */
package com.selvalin.yjy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description: 网络图片。
 */
public class BitmapUtil {

    /**
     * 下载 url 的图片并缩放到长边不超过 maxSide 像素（分享缩略图用）。须在后台线程调用；
     * url 为空、下载失败或不是图片时返回 null。
     */
    public static Bitmap downloadBitmap(String url, int maxSide) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each time out after 10 seconds; a timeout lands in the catch
            // and yields null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, including other 2xx codes, returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // The whole body is buffered first, because decodeByteArray needs the complete bytes.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] data = baos.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (side <= maxSide || side == 0) {
                return bitmap;
            }
            // Both sides are scaled by the same factor: 4000×3000 with maxSide 500 gives 0.125, so
            // 500×375; each side is at least 1 pixel.
            float scale = (float) maxSide / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same object, and that one must not be recycled
            // because it is returned.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (Exception e) {
            ULog.e("BitmapUtil", "downloadBitmap failed: " + url, e);
            return null;
        } finally {
            Closer.close(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
