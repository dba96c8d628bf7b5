/*
 * Adds a CallbackHelper-backed callback list to BaseModuleEngine. Every notification is posted to
 * the main thread handler, even when sent from the main thread, and the helper's broadcast runs
 * only when that post executes, so the set of callbacks reached is the one registered at that
 * moment.
 */
package com.selvalin.yjy.protocol;

import com.selvalin.yjy.app.ThreadManager;

/**
 * Description: 带回调注册的协议引擎。子类在 onRequestSuccessed/onRequestFailed 中通过
 * notifyDataChangedInMainThread 把结果交给所有已注册的回调，回调总在主线程、在当前方法返回之后执行。
 */
public abstract class BaseEngine<T extends ActionCallback> extends BaseModuleEngine {

    private final CallbackHelper<T> mCallbackHelper = new CallbackHelper<T>();

    /**
     * 注册回调，重复注册同一个回调只算一次
     */
    public void register(T callback) {
        mCallbackHelper.register(callback);
    }

    public void unregister(T callback) {
        mCallbackHelper.unregister(callback);
    }

    /**
     * 是否有已注册的回调
     */
    public boolean isRegister() {
        return !mCallbackHelper.isEmpty();
    }

    /**
     * 把 caller 投递到主线程，对执行时已注册的每个回调调用一次
     */
    protected void notifyDataChangedInMainThread(final CallbackHelper.Caller<T> caller) {
        ThreadManager.getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mCallbackHelper.broadcast(caller);
            }
        });
    }
}
