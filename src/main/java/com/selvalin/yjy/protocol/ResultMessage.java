/*
 * Maps numeric error codes to user-facing text taken from the app's string resources. There are
 * two paths: client-side request errors, handled by the two getErrorCodeMessage overloads, which
 * share the same mapping, and server business errors, handled by getServiceErrorMessage.
 */
package com.selvalin.yjy.protocol;

import android.content.Context;

import com.selvalin.yjy.R;
import com.selvalin.yjy.app.BaseApplication;

/**
 *
 * 使用方式
 * ResultMessage.getErrorCodeMessage(getActivity(), errorCode);
 */
public class ResultMessage {

    /**
     * Looks up strings through the application context from BaseApplication, so it can be called
     * where no Activity or other Context is at hand.
     */
    public static String getErrorCodeMessage(int errorCode) {
        Context context = BaseApplication.getContext();
        String strError = "";
        switch (errorCode) {
            case -822:
                strError = context.getString(R.string.code_http_connect_timeOut);
                break;
            case -800:
                strError = context.getString(R.string.error_network_unavaiable);
                break;
            // Any code other than -822 or -800, such as -1 or 0, falls through to the generic
            // network-error text.
            default:
                strError = context.getString(R.string.tip_network_error);
            break;
        }
        return strError;
    }

    public static String getErrorCodeMessage(Context context, int errorCode) {
        String strError = "";
        switch (errorCode) {
            case -822:
                strError = context.getString(R.string.code_http_connect_timeOut);
                break;
            case -800:
                strError = context.getString(R.string.error_network_unavaiable);
                break;
            default:
                strError = context.getString(R.string.tip_network_error);
            break;
        }
        return strError;
    }

    /**
     * 服务端业务逻辑返回错误
     * @param context
     * @param errCode 错误码
     * @param tip 提示信息
     * @return 提示文字
     */
    public static String getServiceErrorMessage(Context context, int errCode, String tip) {
        String str = "";

        // Only codes 1, 1100 and 1104 to 1107 pass the server's tip through. For example, errCode
        // 1103 falls to the default branch and returns the generic text, ignoring tip.
        switch (errCode) {
            // 这些错误码直接展示服务端返回的提示信息
            case 1:
            case 1100:
            case 1104:
            case 1105:
            case 1106:
            case 1107:
                // The tip is returned exactly as passed, so a null tip yields null.
                str = tip;
                break;

            default:
                str = context.getString(R.string.tip_zhuazhua_error);
                break;

        }

        return str;
    }
}
