// Stand-in for the com.lindu.volley fork of Volley: HttpStack over an Apache HttpClient; a
// MultiPartRequest's body is streamed so that its progress is reported.
package com.lindu.volley.toolbox.multipart;

import com.lindu.volley.AuthFailureError;
import com.lindu.volley.NetworkResponse;
import com.lindu.volley.Request;
import com.lindu.volley.toolbox.HttpStack;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;

public class MultipartClientStack implements HttpStack {

    private final HttpClient mClient;

    public MultipartClientStack(HttpClient client) {
        mClient = client;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException, AuthFailureError {
        HttpRequestBase httpRequest;
        if (request.getMethod() == Request.Method.POST) {
            HttpPost post = new HttpPost(request.getUrl());
            if (request instanceof MultiPartRequest) {
                post.setEntity(new MultipartEntity((MultiPartRequest) request));
            } else {
                byte[] body = request.getBody();
                if (body != null) {
                    ByteArrayEntity entity = new ByteArrayEntity(body);
                    entity.setContentType(request.getBodyContentType());
                    post.setEntity(entity);
                }
            }
            httpRequest = post;
        } else {
            httpRequest = new HttpGet(request.getUrl());
        }
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        HttpConnectionParams.setConnectionTimeout(httpRequest.getParams(), request.getRetryPolicy().getConnectTimeout());
        HttpConnectionParams.setSoTimeout(httpRequest.getParams(), request.getRetryPolicy().getCurrentTimeout());

        HttpResponse response;
        try {
            response = mClient.execute(httpRequest);
        } catch (ConnectTimeoutException e) {
            throw new SocketTimeoutException(e.getMessage());
        }
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : response.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        HttpEntity entity = response.getEntity();
        byte[] data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
        return new NetworkResponse(response.getStatusLine().getStatusCode(), data, headers);
    }

    /** The multipart body, written by the request itself. */
    private static class MultipartEntity extends AbstractHttpEntity {

        private final MultiPartRequest mRequest;

        MultipartEntity(MultiPartRequest request) {
            mRequest = request;
            setContentType(request.getBodyContentType());
        }

        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public long getContentLength() {
            return mRequest.getBodyLength();
        }

        @Override
        public InputStream getContent() {
            return new ByteArrayInputStream(mRequest.getBody());
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            mRequest.writeTo(out);
        }

        @Override
        public boolean isStreaming() {
            return false;
        }
    }
}
