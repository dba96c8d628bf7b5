// Stand-in for the com.lindu.volley fork of Volley: upload progress of a MultiPartRequest.
package com.lindu.volley.toolbox.multipart;

public interface ProgressListener {

    /** Called on the worker thread while the body is sent; totalSize is never 0. */
    void onProgress(long transferredBytes, long totalSize);
}
