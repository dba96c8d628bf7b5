/*
 * Declares one method through which an item supplies its text.
 */
package com.selvalin.yjy.ui.widget.pickerview.model;

/**
 * 选择器条目：实现它的对象在滚轮上显示 getPickerViewText()，其他对象显示 toString()。
 */
public interface IPickerViewData {
    String getPickerViewText();
}
