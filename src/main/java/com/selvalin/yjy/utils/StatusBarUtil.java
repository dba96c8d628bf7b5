/*
 * Colors the status bar on Lollipop and newer. setColor sets the window flags, then applies the
 * color that calculateStatusColor derives by darkening each RGB channel in proportion to the
 * alpha.
 */
package com.selvalin.yjy.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Description: 状态栏颜色（Android 5.0 起）。
 */
public class StatusBarUtil {

    /**
     * 把状态栏设为 color，statusBarAlpha（0-255）越大颜色越深，0 为原色；color 的透明度保留
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The window paints its own status bar background only with this flag, and a translucent
        // status bar would not show the set color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
    }

    private static int calculateStatusColor(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        // For example, alpha 51 gives a factor of 0.8, so a red channel of 200 becomes (int)(160 +
        // 0.5) = 160.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(Color.alpha(color), red, green, blue);
    }
}
