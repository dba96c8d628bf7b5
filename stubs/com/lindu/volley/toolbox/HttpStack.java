// Stand-in for the com.lindu.volley fork of Volley: what sends one request over HTTP.
package com.lindu.volley.toolbox;

import com.lindu.volley.AuthFailureError;
import com.lindu.volley.NetworkResponse;
import com.lindu.volley.Request;

import java.io.IOException;

public interface HttpStack {

    /** Sends the request (timeouts from its RetryPolicy) and returns the reply of any status. */
    NetworkResponse performRequest(Request<?> request) throws IOException, AuthFailureError;
}
