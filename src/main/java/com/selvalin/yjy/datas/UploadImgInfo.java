/*
 * Holds the three parsed response fields privately and exposes them through getters; nothing in
 * the class sets them after construction.
 */
package com.selvalin.yjy.datas;

/**
 * Description: 图片上传接口的返回，JSON {code, imageId, imgUrl}；code 为 0 表示成功。
 */
public class UploadImgInfo {
    private int code;
    private String imageId;
    private String imgUrl;

    public int getCode() {
        return code;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
