/*
 * Pull-up footer that reuses the header's view with a 50dp height and loading texts.
 */
package com.selvalin.yjy.ui.widget;

import android.content.Context;

/**
 * SpringView 的默认上拉加载尾部：提示文字加加载时转动的进度圈。
 */
public class DefaultFooter extends DefaultHeader {

    public DefaultFooter(Context context) {
        super(context, 50, "上拉加载更多", "松开加载", "正在加载...");
    }
}
