package com.selvalin.yjy.ui.widget.alertview;

/**
 * AlertView 按钮回调。position：取消按钮（或返回键关闭）为 -1，destructive 按钮从 0 起，
 * others 按钮接在 destructive 之后。
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
