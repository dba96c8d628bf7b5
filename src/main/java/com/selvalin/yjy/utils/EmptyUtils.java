/*
 * Tests whether an object is null or empty across Strings, arrays, collections, maps and Android
 * sparse arrays, and provides the negation.
 */
package com.selvalin.yjy.utils;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class EmptyUtils {

    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static methods.
     */
    private EmptyUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断对象是否为空（null、空字符串、空数组、空集合或空的Sparse数组）
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        // Only a zero-length String counts as empty. " " and other CharSequence types such as
        // StringBuilder are treated as non-empty.
        if (object instanceof String && object.toString().length() == 0) {
            return true;
        }
        // Array reflection covers primitive arrays too, so new int[0] and new String[0] both
        // return true.
        if (object.getClass().isArray() && Array.getLength(object) == 0) {
            return true;
        }
        if (object instanceof Collection && ((Collection) object).isEmpty()) {
            return true;
        }
        if (object instanceof Map && ((Map) object).isEmpty()) {
            return true;
        }
        if (object instanceof SparseArray
                && ((SparseArray) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseBooleanArray
                && ((SparseBooleanArray) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseIntArray
                && ((SparseIntArray) object).size() == 0) {
            return true;
        }
        // The API-level test comes first and short-circuits, so SparseLongArray, added in API 18,
        // is checked only on devices that have it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && object instanceof SparseLongArray
                && ((SparseLongArray) object).size() == 0) {
            return true;
        }
        // Any other non-null object counts as non-empty, including a non-empty container or a type
        // not listed above.
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

}
