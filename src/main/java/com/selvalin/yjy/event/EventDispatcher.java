/*
 * Singleton Handler bound to the main looper: every message sent to it is handled on the main
 * thread by passing its what and obj to the controller's dispatch.
 */
package com.selvalin.yjy.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Description: 事件投递器：sendEmptyMessage(事件号) 等发出的事件在主线程交给 EventController 分发。
 */
public class EventDispatcher extends Handler {

    private static EventDispatcher sInstance;

    private final EventController mController;

    /**
     * Only the first call's controller is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized EventDispatcher getsInstance(EventController controller) {
        if (sInstance == null) {
            sInstance = new EventDispatcher(controller);
        }
        return sInstance;
    }

    private EventDispatcher(EventController controller) {
        super(Looper.getMainLooper());
        mController = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mController != null) {
            mController.dispatch(msg.what, msg.obj);
        }
    }
}
