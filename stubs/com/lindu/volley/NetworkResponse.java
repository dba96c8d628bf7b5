// Stand-in for the com.lindu.volley fork of Volley: the raw HTTP reply.
package com.lindu.volley;

import java.util.Map;

public class NetworkResponse {

    public final int statusCode;
    /** Header names are matched case-insensitively. */
    public final Map<String, String> headers;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
