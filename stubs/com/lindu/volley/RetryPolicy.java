// Stand-in for the com.lindu.volley fork of Volley: timeouts and retries of one request.
package com.lindu.volley;

public interface RetryPolicy {

    /** Read timeout in ms for the next attempt. */
    int getCurrentTimeout();

    /** Connect timeout in ms. */
    int getConnectTimeout();

    /** Called after a timeout; returns normally when one more attempt is allowed. */
    void retry(VolleyError error) throws VolleyError;
}
