/*
 * Screen size, density and build-channel helpers, plus a title decoration that draws a drawable to
 * the right of a TextView's text.
 */
package com.selvalin.yjy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.meituan.android.walle.WalleChannelReader;
import com.selvalin.yjy.R;

/**
 * Description: 屏幕与尺寸。
 */
public class UIUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 5 dp at density
        // 2.75 gives 13.75 + 0.5 = 14.25, so 14.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Both size helpers read the default display's current metrics, so the values follow the
        // rotation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 打包渠道号，没有时返回 null
     */
    public static String getChannelID(Activity activity) {
        return WalleChannelReader.getChannel(activity);
    }

    /**
     * 在标题文字右边加一个小标记（官方服务号的标题用），icon 为 null 时用应用图标，大小与文字等高
     */
    public static void setZhuazhua(Activity activity, TextView titleView, Drawable icon) {
        if (activity == null || titleView == null) {
            return;
        }
        Drawable mark = icon != null ? icon : activity.getResources().getDrawable(R.drawable.ic_launcher);
        int size = (int) titleView.getTextSize();
        // setCompoundDrawables draws with whatever bounds the drawable already has, so they are
        // set to a square as tall as the text size in pixels.
        mark.setBounds(0, 0, size, size);
        // Leaves a 4 dp gap between the text and the mark.
        titleView.setCompoundDrawablePadding(dip2px(activity, 4));
        titleView.setCompoundDrawables(null, null, mark, null);
    }
}
