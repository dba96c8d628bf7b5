/*
 * Picker entry pairing an id with a name; only the name is exposed, as the text the picker shows.
 */
package com.selvalin.yjy.datas;

import com.selvalin.yjy.ui.widget.pickerview.model.IPickerViewData;

/**
 * Description: 选择器的一项（医院），getPickerViewText 是显示的文字。
 */
public class CardBean implements IPickerViewData {
    private int id;
    private String name;

    public CardBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
