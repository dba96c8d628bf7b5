/*
 * Closes any Closeable, returning quietly on null and logging an IOException; other exceptions
 * thrown by close still propagate.
 */
package com.selvalin.yjy.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Description: 关闭流，null 时忽略，关闭出错只记日志。
 */
public class Closer {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            ULog.e("Closer", "close failed", e);
        }
    }
}
