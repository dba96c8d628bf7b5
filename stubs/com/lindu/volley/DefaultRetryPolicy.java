// Stand-in for the com.lindu.volley fork of Volley: the plain retry policy.
package com.lindu.volley;

public class DefaultRetryPolicy implements RetryPolicy {

    private static final int DEFAULT_TIMEOUT_MS = 10000;

    private int mCurrentTimeoutMs;
    private final int mConnectTimeoutMs;
    private final int mMaxNumRetries;
    private final float mBackoffMultiplier;
    private int mRetryCount;

    /** 10 s timeouts, no retry: protocol requests are not idempotent. */
    public DefaultRetryPolicy() {
        this(DEFAULT_TIMEOUT_MS, DEFAULT_TIMEOUT_MS, 0, 1f);
    }

    public DefaultRetryPolicy(int timeoutMs, int connectTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = timeoutMs;
        mConnectTimeoutMs = connectTimeoutMs;
        mMaxNumRetries = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    @Override
    public int getConnectTimeout() {
        return mConnectTimeoutMs;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        if (mRetryCount >= mMaxNumRetries) {
            throw error;
        }
        mRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
    }
}
