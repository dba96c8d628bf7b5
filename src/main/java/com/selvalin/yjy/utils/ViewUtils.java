/*
 * Inflates the shared add_empty_view layout with no parent and puts the given text in its
 * empty_text_desc TextView, for use as an empty-state view.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvalin.yjy.R;

/**
 * 视图工具类
 */
public class ViewUtils {
    public static View getCommonEmptyView(Context context, String emp_text) {
        View empty_view = View.inflate(context, R.layout.add_empty_view, null);
        TextView tv_text = empty_view.findViewById(R.id.empty_text_desc);
        tv_text.setText(emp_text);

        return empty_view;
    }
}
