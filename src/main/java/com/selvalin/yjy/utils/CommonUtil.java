/*
 * Hands out sequence numbers from one shared AtomicInteger with a compare-and-set loop, so
 * concurrent callers get distinct values without locking.
 */
package com.selvalin.yjy.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: 请求序列号。
 */
public class CommonUtil {

    private static final AtomicInteger sSeq = new AtomicInteger(0);

    /**
     * 进程内唯一的正整数，从 1 开始递增，溢出后回到 1
     */
    public static int getUniqueId() {
        while (true) {
            int current = sSeq.get();
            // After Integer.MAX_VALUE the next value is 1, not a negative number; if compareAndSet
            // fails, another thread won and the loop retries.
            int next = current >= Integer.MAX_VALUE ? 1 : current + 1;
            if (sSeq.compareAndSet(current, next)) {
                return next;
            }
        }
    }
}
