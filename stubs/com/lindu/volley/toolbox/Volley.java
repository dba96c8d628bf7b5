// Stand-in for the com.lindu.volley fork of Volley: makes started request queues.
package com.lindu.volley.toolbox;

import android.content.Context;

import com.lindu.volley.RequestQueue;

public class Volley {

    private static final int DEFAULT_POOL_SIZE = 4;
    private static final int IMAGE_POOL_SIZE = 2;

    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, new HurlStack(), DEFAULT_POOL_SIZE);
    }

    /** The stack does the HTTP work; poolSize worker threads share it. */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack, int poolSize) {
        RequestQueue queue = new RequestQueue(stack, poolSize);
        queue.start();
        return queue;
    }

    public static RequestQueue newImageRequestQueue(Context context) {
        return newRequestQueue(context, new HurlStack(), IMAGE_POOL_SIZE);
    }
}
