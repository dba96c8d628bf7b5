// Stand-in for the com.lindu.volley fork of Volley: base class of every request the app sends.
package com.lindu.volley;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request. A RequestQueue sends it on a worker thread, calls parseNetworkResponse there
 * and then deliverResponse or deliverError on the main thread.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy();

    // Filled by the queue before delivery.
    private volatile int mResultCode;
    private volatile int mTimeCost;
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** The POST body, or null for none. */
    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/octet-stream";
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** Transport result: 0 on success, else the HTTP status or a negative code (RequestQueue). */
    public int getResultCode() {
        return mResultCode;
    }

    /** Milliseconds from sending the request to its delivery. */
    public int getTimeCost() {
        return mTimeCost;
    }

    /** A cancelled request delivers neither its response nor its error. */
    public void cancel() {
        mCanceled = true;
    }

    boolean isCanceled() {
        return mCanceled;
    }

    void setResult(int resultCode, int timeCost) {
        mResultCode = resultCode;
        mTimeCost = timeCost;
    }

    /** Runs on the worker thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Runs on the main thread. */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
