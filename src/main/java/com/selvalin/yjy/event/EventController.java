/*
 * Singleton that keeps, per event number, a copy-on-write list of listeners. addListener and
 * removeListener edit the lists under the instance lock. dispatch takes the lock only to fetch the
 * list and calls the listeners outside it. Because the lists copy on write, a listener may add or
 * remove listeners from inside onEvent without disturbing the current round, which uses the list
 * as it stood when iteration began.
 */
package com.selvalin.yjy.event;

import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: 应用内事件的登记处：按事件号保存监听者，EventDispatcher 在主线程把事件交给这里分发。
 * 事件号如 3001（登录成功，UserEngine 发出）。
 */
public class EventController {

    /**
     * 事件监听
     */
    public interface OnEventListener {
        void onEvent(int what, Object obj);
    }

    private static EventController sInstance;

    private final SparseArray<List<OnEventListener>> mListeners = new SparseArray<>();

    public static synchronized EventController getsInstance() {
        if (sInstance == null) {
            sInstance = new EventController();
        }
        return sInstance;
    }

    private EventController() {
    }

    public synchronized void addListener(int what, OnEventListener listener) {
        List<OnEventListener> list = mListeners.get(what);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mListeners.put(what, list);
        }
        // Adding the same listener twice for one event number keeps a single entry, so it is
        // called once per dispatch.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(int what, OnEventListener listener) {
        List<OnEventListener> list = mListeners.get(what);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * 把事件交给该事件号的全部监听者；没有监听者时不做任何事。
     */
    void dispatch(int what, Object obj) {
        List<OnEventListener> list;
        synchronized (this) {
            list = mListeners.get(what);
        }
        if (list != null) {
            for (OnEventListener listener : list) {
                listener.onEvent(what, obj);
            }
        }
    }
}
