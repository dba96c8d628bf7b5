/*
 * Builds and shows toasts from a custom layout with a message and an optional icon drawn above the
 * text. The static makeText factories pick an icon from the type constant, set the message and
 * duration, and return a configured instance. create inflates the layout, applies the stored icon,
 * message and duration, and centres the toast vertically at a given offset; show picks that offset
 * from the device board. Toasts are ProtectedToast instances, whose show swallows and logs any
 * error.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.BaseApplication;

/**
 * @title 自定义toast
 * @describe 自定义toast
 */
public class CustomToast {
    public static final String TAG = "CustomToast";
    public static final int ICON_NONE = -1;
    public static final int ICON_DEFAULT = 0;
    public static final int ICON_ERROR = 1;
    public static final int ICON_SUCCESS = 2;

    /**
     * ICON_DEFAULT, ICON_ERROR and unknown types all map to the alert icon, ICON_SUCCESS to the OK
     * icon, and ICON_NONE to 0, meaning no resource.
     */
    public static int getIconRes(int type) {
        int icon = R.drawable.common_alert_icon_green;
        switch (type) {
            case ICON_DEFAULT:
                break;
            case ICON_ERROR:
                break;
            case ICON_SUCCESS:
                icon = R.drawable.common_ok_icon_green;
                break;
            case ICON_NONE:
                icon = 0;
                break;
            default:
                break;
        }
        return icon;
    }

    private Drawable icon = null;
    private CharSequence message = null;
    private int mDuration = 0;

    private Context mContext;
    private Resources mResources;
    private LayoutInflater mInflater;

    /**
     * The toast is built on the application context, while the resources and inflater come from
     * the context passed in.
     */
    public CustomToast(Context context) {
        mContext = context.getApplicationContext();
        mResources = context.getResources();
        mInflater = LayoutInflater.from(context);
    }

    public void setToastIcon(Drawable iconDrawable) {
        this.icon = iconDrawable;
    }

    /**
     * Resolves the drawable at once, so the id must be a valid drawable resource.
     */
    public void setToastIcon(int iconDrawableResId) {
        setToastIcon(mResources.getDrawable(iconDrawableResId));
    }

    public void setToastMsg(CharSequence msg) {
        this.message = msg;
    }

    public void setToastMsg(int msgResId) {
        setToastMsg(mResources.getString(msgResId));
    }

    public void setDuration(int dura) {
        mDuration = dura;
    }

    /**
     * A null message keeps the layout's own text, and a null icon leaves the text without a
     * drawable. Each call builds a new toast, so one instance can produce several toasts.
     */
    public Toast create(int yOffset) {
        ProtectedToast toast = new ProtectedToast(mContext);
        View v = mInflater.inflate(R.layout.toast_common_custom_foursquare, null);
        TextView msgView = (TextView) v.findViewById(R.id.toast_msg);
        if (message != null) {
            msgView.setText(message);
        }
        if (icon != null) {
            msgView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        // FILL_HORIZONTAL stretches the toast across the screen; yOffset moves it down from the
        // vertical centre in pixels.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, yOffset);
        toast.setView(v);
        toast.setDuration(mDuration);
        return toast;
    }

    /**
     * Case-sensitive substring check on the board name.
     */
    public static boolean isMX2() {
        return Build.BOARD.contains("mx2");
    }

    /**
     * Uses the system "status_bar_height" dimension; if the lookup throws, falls back to 25 dp
     * rounded, e.g. density 2.0 gives 25*2.0+0.5=50.5, cast to 50.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            result = Resources.getSystem().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            result = (int) (25 * mResources.getDisplayMetrics().density + 0.5);
        }
        return result;
    }

    /**
     * On boards matching isMX2 the toast is pushed down by the status bar height; elsewhere it
     * sits at the exact vertical centre.
     */
    public Toast show() {
        Toast toast;
        if (isMX2()) {
            int result = getStatusBarHeight();
            toast = create(result);
            toast.show();
        } else {
            toast = create(0);
            toast.show();
        }
        return toast;
    }

    public Toast show(int yOffset) {
        Toast toast = create(yOffset);
        toast.show();
        return toast;
    }

    public static CustomToast makeText(Context context, int type, CharSequence msg, int duration) {
        CustomToast qqToast = new CustomToast(context);
        // ICON_DEFAULT and ICON_NONE leave the icon unset, so the text shows alone; other types
        // get the drawable from getIconRes.
        if (type != ICON_DEFAULT && type != ICON_NONE) {
            qqToast.setToastIcon(getIconRes(type));
        }
        qqToast.setToastMsg(msg);
        qqToast.setDuration(duration);
        return qqToast;
    }

    public static CustomToast makeText(Context context, int type, int msgResId, int duration) {
        CustomToast qqToast = new CustomToast(context);
        if (type != ICON_DEFAULT && type != ICON_NONE) {
            qqToast.setToastIcon(getIconRes(type));
        }
        qqToast.setToastMsg(msgResId);
        qqToast.setDuration(duration);
        return qqToast;
    }

    public static CustomToast makeText(Context context, CharSequence msg, int duration) {
        return makeText(context, ICON_ERROR, msg, duration);
    }

    public static CustomToast makeText(Context context, int msgResId, int duration) {
        return makeText(context, ICON_ERROR, msgResId, duration);
    }

    /**
     * Uses the application context from BaseApplication, the error-type icon and the short
     * duration.
     */
    public static void makeAndShow(int msgResId) {
        Context context = BaseApplication.getContext();
        makeText(context, ICON_ERROR, msgResId, Toast.LENGTH_SHORT).show();
    }

    public static void makeAndShow(String message) {
        Context context = BaseApplication.getContext();
        makeText(context, ICON_ERROR, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any Throwable from Toast.show is caught and its message logged, so showing a toast never
     * throws to the caller.
     */
    static class ProtectedToast extends Toast {
        public ProtectedToast(Context context) {
            super(context);
        }

        @Override
        public void show() {
            try {
                super.show();
            } catch (Throwable e) {
                ULog.d(TAG, e.getMessage());
            }
        }
    }
}
