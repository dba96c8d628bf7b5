/*
 * Declares one callback that hands a View over to the implementer.
 */
package com.selvalin.yjy.ui.widget.pickerview.listener;

import android.view.View;

/**
 * 自定义选择器布局的回调：布局填充后交给调用方查找控件、设置点击。
 */
public interface CustomListener {
    void customLayout(View v);
}
