// Stand-in for the com.lindu.volley fork of Volley: thrown while building headers or body.
package com.lindu.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }
}
