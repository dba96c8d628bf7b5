// Stand-in for the com.lindu.volley fork of Volley: no connection could be made or kept.
package com.lindu.volley;

public class NetworkError extends VolleyError {

    public NetworkError(Throwable cause) {
        super(String.valueOf(cause), cause);
    }
}
