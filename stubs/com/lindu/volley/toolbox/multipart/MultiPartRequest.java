// Stand-in for the com.lindu.volley fork of Volley: uploads files as multipart/form-data; the
// reply body is handed over as bytes.
package com.lindu.volley.toolbox.multipart;

import com.lindu.volley.NetworkResponse;
import com.lindu.volley.Request;
import com.lindu.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MultiPartRequest extends Request<byte[]> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Response.Listener<byte[]> mListener;
    // form field name -> file path
    private final Map<String, String> mFiles = new LinkedHashMap<String, String>();
    private final String mBoundary = "----volley" + UUID.randomUUID().toString().replace("-", "");
    private ProgressListener mProgressListener;

    public MultiPartRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
    }

    public void addFile(String name, String path) {
        mFiles.put(name, path);
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /** The whole body in memory, for a stack that sends bytes; no progress is reported. */
    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Exact length of the body that writeTo sends. */
    public long getBodyLength() {
        long length = 0;
        for (Map.Entry<String, String> file : mFiles.entrySet()) {
            length += partHead(file.getKey(), file.getValue()).length + new File(file.getValue()).length() + 2;
        }
        return length + tail().length;
    }

    /** Streams the body, reporting progress to the listener set. */
    public void writeTo(OutputStream out) throws IOException {
        writeTo(out, mProgressListener);
    }

    private void writeTo(OutputStream out, ProgressListener listener) throws IOException {
        long total = getBodyLength();
        long sent = 0;
        byte[] buf = new byte[8192];
        for (Map.Entry<String, String> file : mFiles.entrySet()) {
            byte[] head = partHead(file.getKey(), file.getValue());
            out.write(head);
            sent += head.length;
            InputStream in = new FileInputStream(file.getValue());
            try {
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.onProgress(sent, total);
                    }
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(UTF_8));
            sent += 2;
        }
        byte[] tail = tail();
        out.write(tail);
        sent += tail.length;
        if (listener != null) {
            listener.onProgress(sent, total);
        }
        out.flush();
    }

    private byte[] partHead(String name, String path) {
        String fileName = new File(path).getName();
        String type = URLConnection.guessContentTypeFromName(fileName);
        return ("--" + mBoundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n")
                .getBytes(UTF_8);
    }

    private byte[] tail() {
        return ("--" + mBoundary + "--\r\n").getBytes(UTF_8);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, null);
    }

    @Override
    protected void deliverResponse(byte[] response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
