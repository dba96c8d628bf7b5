package com.selvalin.yjy.app;

/**
 * Description: 标题条接口
 */
public interface ITitleBar {
    /**
     * 获取左边按钮的图片资源ID
     */
    int getLeftButtonResource();

    /**
     * 获取右边按钮的图片资源ID
     */
    int getRightButtonResource();

    /**
     * 获取标题的文字资源ID
     */
    int getTitleResource();

    /**
     * 左边按钮点击事件响应
     */
    void onLeftButtonClick();

    /**
     * 右边按钮点击事件响应
     */
    void onRightButtonClick();

    /**
     * 搜索按钮点击事件响应
     */
    void onSearchButtonClick();
}
