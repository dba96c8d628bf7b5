/*
 * Validates phone-number and SMS-code input. The boolean-returning checks can show a short
 * CustomToast when isToast is true and context is non-null. isPhoneValidate is the silent variant
 * with the same pattern.
 */
package com.selvalin.yjy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvalin.yjy.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

    private static final String TAG = "ValidateUtil";

    public static boolean isPhoneEntered(Context context, boolean isToast,
                                      String phoneNum) {
        boolean flag = false;
        if (TextUtils.isEmpty(phoneNum)) {
            if (isToast && context != null) {
                CustomToast.makeText(context,
                                context.getString(R.string.toast_phone_null), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            flag = true;
        }
        return flag;
    }

    public static boolean isPhoneValid(Context context, boolean isToast,
                                      String phoneNum) {
        boolean flag = false;
        Pattern p = null;
        Matcher m = null;
        // Matches exactly 11 digits starting 13x, 15x other than 154, 18x or 176 to 178. For
        // example "13812345678" passes, while "15412345678" and "17512345678" fail. phoneNum must
        // be non-null here, unlike isPhoneEntered, which accepts null.
        p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[6-8]))\\d{8}$");
        m = p.matcher(phoneNum);
        // Logged through ULog.i with a tag, so it appears only in debug Logcat and is never
        // written to a file.
        ULog.i(TAG, m.matches() + "--");
        if (m.matches()) {
            flag = true;
        } else {
            if (isToast && context != null) {
                CustomToast.makeText(context,
                                context.getString(R.string.toast_phone_error), Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return flag;
    }

    public static boolean isPhoneValidate(String phoneNum) {
            Pattern p = null;
            Matcher m = null;
            p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[6-8]))\\d{8}$");
            m = p.matcher(phoneNum);
            ULog.i(TAG, m.matches() + "--");
            return m.matches();
    }

    public static boolean isSmsEntered(Context context, boolean isToast,
                                      String sms) {
        boolean flag = false;
        // Checks only for a non-empty string; it does not check length or digits.
        if (TextUtils.isEmpty(sms)) {
            if (isToast && context != null) {
                CustomToast.makeText(context,
                                context.getString(R.string.toast_phone_null), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            flag = true;
        }
        return flag;
    }
}
