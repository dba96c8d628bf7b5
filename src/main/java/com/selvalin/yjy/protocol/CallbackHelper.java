/*
 * A CopyOnWriteArrayList backs the helper. register ignores null and any callback already present
 * by equals, unregister ignores null, and broadcast hands each stored callback to the Caller in
 * registration order.
 */
package com.selvalin.yjy.protocol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: 保存注册的回调，并把一次通知依次交给每个回调。
 * 同一个回调只保存一次；通知过程中注册或注销不影响本次遍历。
 */
public class CallbackHelper<T> {

    /**
     * 对每个已注册的回调执行一次 call
     */
    public interface Caller<T> {
        void call(T callback);
    }

    private final List<T> mCallbacks = new CopyOnWriteArrayList<T>();

    public void register(T callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregister(T callback) {
        if (callback != null) {
            mCallbacks.remove(callback);
        }
    }

    public boolean isEmpty() {
        return mCallbacks.isEmpty();
    }

    /**
     * An exception thrown by one callback ends the loop, and the callbacks after it are not called
     * in that broadcast.
     */
    public void broadcast(Caller<T> caller) {
        for (T callback : mCallbacks) {
            caller.call(callback);
        }
    }
}
