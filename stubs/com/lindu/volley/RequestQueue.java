// Stand-in for the com.lindu.volley fork of Volley: sends requests on a pool of worker threads
// and delivers the results on the main thread.
package com.lindu.volley;

import android.os.Handler;
import android.os.Looper;

import com.lindu.volley.toolbox.HttpStack;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Result codes a request gets (Request.getResultCode()): 0 success; the HTTP status when it is
 * not 2xx; -822 timeout; -800 no connection; -1 any other failure (body, parse).
 */
public class RequestQueue {

    private static final int CODE_OTHER = -1;
    private static final int CODE_NO_NETWORK = -800;
    private static final int CODE_TIMEOUT = -822;

    private static final AtomicInteger sThreadCount = new AtomicInteger();

    private final HttpStack mStack;
    private final int mPoolSize;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> mPending = new ArrayList<Request<?>>();
    private ExecutorService mExecutor;

    public RequestQueue(HttpStack stack, int poolSize) {
        mStack = stack;
        mPoolSize = poolSize;
    }

    /** Starts the workers; requests added before are sent now. Calling it again does nothing. */
    public synchronized void start() {
        if (mExecutor != null) {
            return;
        }
        mExecutor = Executors.newFixedThreadPool(mPoolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "volley-worker-" + sThreadCount.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        for (Request<?> request : mPending) {
            submit(request);
        }
        mPending.clear();
    }

    /** Stops the workers once the requests already sent are done; later ones wait for start(). */
    public synchronized void stop() {
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    public synchronized <T> Request<T> add(Request<T> request) {
        if (mExecutor == null) {
            mPending.add(request);
        } else {
            submit(request);
        }
        return request;
    }

    private void submit(final Request<?> request) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    /** Worker thread: send (with retries on timeout), parse, then post the delivery. */
    private <T> void perform(final Request<T> request) {
        long start = System.nanoTime();
        NetworkResponse networkResponse = null;
        VolleyError error = null;
        int code = 0;
        while (true) {
            try {
                networkResponse = mStack.performRequest(request);
                if (networkResponse.statusCode < 200 || networkResponse.statusCode > 299) {
                    code = networkResponse.statusCode;
                    error = new VolleyError(networkResponse);
                }
                break;
            } catch (SocketTimeoutException e) {
                // Callers recognise a timeout by this message.
                VolleyError timeout = new VolleyError(SocketTimeoutException.class.getName(), e);
                try {
                    request.getRetryPolicy().retry(timeout);
                } catch (VolleyError last) {
                    code = CODE_TIMEOUT;
                    error = last;
                    break;
                }
            } catch (AuthFailureError e) {
                code = CODE_OTHER;
                error = e;
                break;
            } catch (IOException e) {
                code = CODE_NO_NETWORK;
                error = new NetworkError(e);
                break;
            } catch (RuntimeException e) {
                code = CODE_OTHER;
                error = new VolleyError(e.toString(), e);
                break;
            }
        }

        Response<T> response = null;
        if (error == null) {
            try {
                response = request.parseNetworkResponse(networkResponse);
            } catch (RuntimeException e) {
                error = new VolleyError(e.toString(), e);
            }
            if (error == null && response == null) {
                error = new VolleyError(networkResponse);
            } else if (error == null && !response.isSuccess()) {
                error = response.error;
            }
            if (error != null) {
                code = networkResponse.statusCode != 200 ? networkResponse.statusCode : CODE_OTHER;
            }
        }

        request.setResult(code, (int) ((System.nanoTime() - start) / 1000000L));
        final VolleyError finalError = error;
        final Response<T> finalResponse = response;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (finalError == null) {
                    request.deliverResponse(finalResponse.result);
                } else {
                    request.deliverError(finalError);
                }
            }
        });
    }
}
