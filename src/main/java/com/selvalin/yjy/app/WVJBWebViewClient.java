/*
 * Two-way message bridge between native code and a page's JavaScript. Native calls build a JSON
 * message that is either queued until the page finishes loading or sent at once as a call to
 * _handleMessageFromNative; page messages are pulled back with _fetchQueue and routed in
 * handleMessage to a named handler, the default handler, or a stored response callback. Incoming
 * flushes run on the main thread: the JS interface posts there, and shouldOverrideUrlLoading is
 * called there.
 */
package com.selvalin.yjy.app;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvalin.yjy.utils.ULog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS 桥：网页与本地互相调用处理器（handler）。
 * <p>
 * 页面加载完成（onPageFinished）时注入 window.WebViewJavascriptBridge，然后发出此前排队的消息；
 * 页面开始加载（onPageStarted）后到加载完成前，本地发出的消息都先排队。
 * 本地 → 网页：执行 WebViewJavascriptBridge._handleMessageFromNative(消息)。
 * 网页 → 本地：网页把消息放进队列，再通知本地：有 WVJBInterface（addJavascriptInterface）时调用其
 * notifyQueue()，否则让隐藏 iframe 打开 wvjbscheme://__WVJB_QUEUE_MESSAGE__，由 shouldOverrideUrlLoading 截获。
 * 本地随后取回队列（_fetchQueue）并逐条处理。
 * 消息字段：handlerName、data、callbackId（请求）；responseId、responseData（应答）。
 * 没有 handlerName 的请求交给构造时传入的默认 handler。
 */
public class WVJBWebViewClient extends WebViewClient {
    private static final String TAG = "WVJBWebViewClient";
    private static final String SCHEME = "wvjbscheme";
    private static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";
    private static final String JS_INTERFACE = "WVJBInterface";

    /**
     * Injected on every page finish; the early return keeps a second injection into the same page
     * from replacing its handlers and callbacks. Page-side callback ids look like cb_1_ followed
     * by a timestamp, distinct from native ids, and answers are matched back by responseId.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},uid=1,frame;"
            + "function doSend(msg,cb){"
            + "if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;msg.callbackId=id;}"
            + "queue.push(msg);"
            + "if(window." + JS_INTERFACE + "){" + JS_INTERFACE + ".notifyQueue();}"
            + "else{frame.src='" + SCHEME + "://" + QUEUE_HAS_MESSAGE + "';}}"
            + "var bridge={"
            + "init:function(h){bridge._messageHandler=h;},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){doSend({handlerName:name,data:data},cb);},"
            + "send:function(data,cb){doSend({data:data},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(queue);queue=[];return s;},"
            + "_handleMessageFromNative:function(msg){setTimeout(function(){"
            + "if(msg.responseId){var c=callbacks[msg.responseId];if(c){c(msg.responseData);delete callbacks[msg.responseId];}return;}"
            + "var respond;if(msg.callbackId){var cid=msg.callbackId;respond=function(d){doSend({responseId:cid,responseData:d});};}"
            + "var h=msg.handlerName?handlers[msg.handlerName]:bridge._messageHandler;"
            + "if(h){h(msg.data,respond);}});}"
            + "};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "ev.bridge=bridge;document.dispatchEvent(ev);"
            + "})();";

    /**
     * 处理对方发来的请求。callback 为 null 表示对方不需要应答。
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * 应答回调
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    protected WebView mWebView;
    private final WVJBHandler mDefaultHandler;
    private final Map<String, WVJBHandler> mMessageHandlers = new HashMap<>();
    /**
     * Callbacks waiting for the page to answer a native call, keyed by callbackId and removed when
     * the answer arrives.
     */
    private final Map<String, WVJBResponseCallback> mResponseCallbacks = new HashMap<>();
    /**
     * 页面就绪前排队的消息；为 null 表示页面已就绪，消息直接发出。
     */
    private List<JSONObject> mStartupMessages = new ArrayList<>();
    /**
     * Counter behind native callback ids: the first call gets java_cb_1, then java_cb_2, and so
     * on.
     */
    private long mUniqueId = 0;
    private boolean mLogging = false;

    public WVJBWebViewClient(WebView webView, WVJBHandler defaultHandler) {
        mWebView = webView;
        mDefaultHandler = defaultHandler;
        // The bridge script and both directions need JavaScript; the interface lets the page
        // notify native code without the iframe URL.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new BridgeInterface(), JS_INTERFACE);
    }

    /**
     * 网页通过 WVJBInterface.notifyQueue() 告知本地队列里有消息。
     */
    public class BridgeInterface {
        @JavascriptInterface
        public void notifyQueue() {
            // 在 JS 线程上调用，回到主线程取队列
            ThreadManager.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    flushMessageQueue();
                }
            });
        }
    }

    public void enableLogging() {
        mLogging = true;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        // Null names or handlers are ignored; registering a name again replaces the earlier
        // handler.
        if (handlerName == null || handler == null) {
            return;
        }
        mMessageHandlers.put(handlerName, handler);
    }

    /**
     * 调用网页中注册的 handler；responseCallback 可为 null。
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                // Only messages that expect an answer carry callbackId; the callback stays in the
                // map until the page replies.
                String callbackId = "java_cb_" + (++mUniqueId);
                mResponseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            // Without handlerName the page routes the message to the handler set by its init call.
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            ULog.e(TAG, "callHandler: bad message", e);
            return;
        }
        queueMessage(message);
    }

    private void queueMessage(JSONObject message) {
        if (mStartupMessages != null) {
            mStartupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        log("SEND", message.toString());
        // The JSONObject text is valid JavaScript object syntax, so it is passed as a literal
        // argument.
        executeJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message.toString() + ");", null);
    }

    private void flushMessageQueue() {
        // _fetchQueue returns and empties the page queue in one step, so each message is read
        // once.
        executeJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleQueue(value);
            }
        });
    }

    /**
     * value 是 evaluateJavascript 返回的 JSON 值：_fetchQueue 返回的字符串（内容为消息数组）。
     */
    private void handleQueue(String value) {
        if (value == null || "null".equals(value)) {
            return;
        }
        try {
            // evaluateJavascript returns the result JSON-encoded, so the string from _fetchQueue
            // arrives wrapped in quotes with escaped inner quotes; nextValue unwraps it to the raw
            // array text, and any other value type is ignored.
            Object text = new JSONTokener(value).nextValue();
            if (!(text instanceof String)) {
                return;
            }
            JSONArray messages = new JSONArray((String) text);
            for (int i = 0; i < messages.length(); i++) {
                // A bad entry throws JSONException, which ends the loop and drops the remaining
                // messages of this batch.
                handleMessage(messages.getJSONObject(i));
            }
        } catch (JSONException e) {
            ULog.e(TAG, "handleQueue: bad queue " + value, e);
        }
    }

    private void handleMessage(JSONObject message) {
        log("RECV", message.toString());
        // A responseId marks an answer to a native call; its callback is removed so it runs at
        // most once, and unknown ids are ignored.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBResponseCallback callback = mResponseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.opt("responseData"));
            }
            return;
        }
        WVJBResponseCallback responseCallback = null;
        final String callbackId = message.optString("callbackId", null);
        if (callbackId != null) {
            // Built only when the page asked for an answer, otherwise handlers get null; the reply
            // is queued like any other native message.
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        if (data != null) {
                            response.put("responseData", data);
                        }
                    } catch (JSONException e) {
                        ULog.e(TAG, "response: bad data", e);
                        return;
                    }
                    queueMessage(response);
                }
            };
        }
        String handlerName = message.optString("handlerName", null);
        // Named messages use only the registered map and never fall back to the default handler.
        WVJBHandler handler = handlerName != null ? mMessageHandlers.get(handlerName) : mDefaultHandler;
        if (handler == null) {
            ULog.e(TAG, "no handler for message: " + message);
            return;
        }
        handler.request(message.opt("data"), responseCallback);
    }

    private void executeJavascript(final String script, final ValueCallback<String> callback) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The callback is only passed to evaluateJavascript; the older path loads a
                // javascript: URL, which returns no value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(script, callback);
                } else {
                    mWebView.loadUrl("javascript:" + script);
                }
            }
        };
        // WebView is driven from the main thread, so calls from other threads are posted there; on
        // the main thread scripts are issued in call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            ThreadManager.getMainThreadHandler().post(run);
        }
    }

    private void log(String action, String text) {
        if (mLogging) {
            ULog.d(TAG, action + ": " + text);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // 新页面还没有桥，消息先排队，等加载完成再发
        if (mStartupMessages == null) {
            mStartupMessages = new ArrayList<>();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bridge script is issued before the pending messages so the page has
        // WebViewJavascriptBridge when they arrive.
        executeJavascript(BRIDGE_JS, null);
        List<JSONObject> pending = mStartupMessages;
        // Cleared before dispatching so later messages go straight out instead of into the list
        // being iterated.
        mStartupMessages = null;
        if (pending != null) {
            for (JSONObject message : pending) {
                dispatchMessage(message);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(SCHEME + "://")) {
            // Every bridge URL is consumed by returning true so the iframe never navigates; only
            // the queue marker triggers a flush, and it cannot sit at index 0 because the scheme
            // prefix does.
            if (url.indexOf(QUEUE_HAS_MESSAGE) > 0) {
                flushMessageQueue();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
