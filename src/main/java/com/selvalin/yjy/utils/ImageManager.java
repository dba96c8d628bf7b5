/*
 * Shrinks an image file before upload. Decoding first subsamples by a power of two, then the
 * bitmap is scaled exactly to a 1280-pixel long side. It is re-encoded as JPEG, dropping quality
 * in steps of 10 until the bytes fit the limit, and written to a new file. If the read or the
 * write fails, the input file is handed back instead.
 */
package com.selvalin.yjy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description: 图片压缩（上传前用）。
 */
public class ImageManager {

    /**
     * 压缩后图片的长边上限（像素）
     */
    private static final int MAX_SIDE = 1280;

    /**
     * 把 path 的图片缩到长边不超过 1280 像素，再按 JPEG 逐步降低质量，直到不超过 maxKb KB（质量最低 10），
     * 写到图片目录下的新文件并返回。图片读不出或写不进时返回原文件，不返回 null。
     */
    public static File compressBiamp(String path, int maxKb) {
        // A null path becomes an empty-path File, so the caller still gets a non-null File back.
        File source = new File(path == null ? "" : path);
        if (path == null || !source.exists()) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass reads the width and height without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // The sample size doubles only while the halved image would still reach 1280. A 4000-pixel
        // side gives 2, since 2000 ≥ 1280, and stops before 4 because 1000 < 1280, so decoding
        // yields about 2000 pixels.
        while (side / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Unreadable or non-image files decode to null here, and the caller then gets the input
        // file.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        int decodedSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedSide > MAX_SIDE) {
            // Both sides use the same factor, keeping the aspect ratio; for example, 2000x1500
            // becomes 1280x960.
            float scale = (float) MAX_SIDE / decodedSide;
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // The old bitmap is recycled only when createScaledBitmap actually made a new one.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down from 90 to 10, at most eight retries. If even quality 10 is over the
        // limit, that output is written anyway, and a maxKb of 0 or less always ends at 10.
        while (baos.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        // A millisecond timestamp in the name keeps each call from overwriting an earlier result.
        File target = new File(FileUtil.getImagePath(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            baos.writeTo(fos);
            fos.flush();
        } catch (IOException e) {
            ULog.e("ImageManager", "compressBiamp: write failed", e);
            return source;
        } finally {
            Closer.close(fos);
        }
        return target;
    }
}
