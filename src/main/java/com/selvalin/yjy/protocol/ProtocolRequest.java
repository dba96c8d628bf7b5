/*
 * Carries one POST to the server through Volley and turns the reply back into an AppResponse for
 * an IProtocolEngine. The body is either a serialized AppRequest or raw upload bytes, depending on
 * the constructor. parseNetworkResponse checks the status and unzips the body when the reply is
 * marked GZIP; deliverResponse then parses the protobuf and calls onProtocolRequestFinish, while
 * deliverError calls it with a null body. Both delivery paths end by handing a log line naming the
 * request's commands to ULog.fDev.
 */
package com.selvalin.yjy.protocol;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lindu.volley.AuthFailureError;
import com.lindu.volley.NetworkResponse;
import com.lindu.volley.Request;
import com.lindu.volley.Response;
import com.lindu.volley.VolleyError;
import com.selvalin.protocol.InterfaceProto;
import com.selvalin.yjy.utils.Closer;
import com.selvalin.yjy.utils.ULog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * @Package com.selvalin.yjy.protocol
 * @ClassName: ProtocolRequest
 * @Description: HTTP Protocol请求
 */
public class ProtocolRequest extends Request<byte[]> {

    private static final String TAG = "ProtocolRequest";

    /**
     * mEngine may be null, and every callback site checks it first; mSeqId is what the engine
     * receives on failure paths, since on success the id comes from the parsed response.
     */
    private IProtocolEngine mEngine;
    /**
     * Each constructor fills only one of mData and mAppRequest and leaves the other null, which
     * getBody and the log code use to tell an upload from a protocol request.
     */
    private byte[] mData;
    private InterfaceProto.AppRequest mAppRequest;
    private int mSeqId;

    private final static int BUFFER_SIZE = 1024;

    /**
     * Protocol请求
     * @param url           URL
     * @param engine        Engine接口
     * @param appRequest    Header/Body类
     * @param seqId         Sequence ID
     */
    public ProtocolRequest(String url, IProtocolEngine engine, InterfaceProto.AppRequest appRequest, int seqId) {
        super(Request.Method.POST, url, null);
        mEngine = engine;
        this.mAppRequest = appRequest;
        this.mSeqId = seqId;
    }

    /**
     * 上传请求
     * @param url       URL
     * @param engine    Engine接口
     * @param content   请求内容
     * @param seqId     Sequence ID
     */
    public ProtocolRequest(String url, IProtocolEngine engine, byte[] content, int seqId) {
        super(Request.Method.POST, url, null);
        mEngine = engine;
        this.mData = content;
        this.mSeqId = seqId;
    }

    /* (non-Javadoc)
     * @see com.lindu.volley.Request#getHeaders()
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // A fresh map carrying Kaopu-Encoding: GZIP is returned on each call; parseNetworkResponse
        // checks the same header name on the reply.
        headers.put("Kaopu-Encoding", "GZIP");
        return headers;
    }

    /* (non-Javadoc)
     * @see com.lindu.volley.Request#getBody()
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // Upload bytes take precedence; with neither set the body is null. The AppRequest is
        // serialized again on each call rather than cached.
        if (mData != null) {
            return mData;
        }
        if (mAppRequest == null)
            return null;
        return mAppRequest.toByteArray();
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        Response<byte[]> result = null;
        if (response == null) {
            return result;
        }
        // Only status 200 counts as success; any other code that reaches here, including another
        // 2xx such as 204, becomes a VolleyError built from the response.
        if (response.statusCode == 200) {
            byte[] bytes = null;
            // The header value is compared case-insensitively, so gzip and GZIP both trigger
            // decompression; with the header absent the raw bytes pass through unchanged.
            if (response.headers.get("Kaopu-Encoding") != null
                && response.headers.get("Kaopu-Encoding").equalsIgnoreCase("GZIP")) {
                // decryptGZIP returns null on a read failure, which is reported as an error.
                bytes = decryptGZIP(response.data);
                if (bytes == null) {
                    return Response.error(new VolleyError(response));
                }
            } else {
                bytes = response.data;
            }
            result = Response.success(bytes, null);

        } else {
            result = Response.error(new VolleyError(response));
        }
        return result;
    }

    /**
     * Inflates a whole gzip byte array in memory and returns the result, or null when reading
     * fails with an IOException, which includes malformed gzip data. The three streams are closed
     * in finally whether or not reading succeeded.
     */
    public static byte[] decryptGZIP(byte[] decode) {
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream byteStream = null;
        try {
            byteStream = new ByteArrayInputStream(decode);
            gzipInputStream = new GZIPInputStream(byteStream);
            baos = new ByteArrayOutputStream();

            byte[] buf = new byte[BUFFER_SIZE];
            int bytesRead;
            // Reads at most 1024 bytes per pass until read returns -1; for example 2500 inflated
            // bytes may arrive as 1024, 1024 and 452.
            while ((bytesRead = gzipInputStream.read(buf, 0, BUFFER_SIZE)) != -1)
                baos.write(buf, 0, bytesRead);
            baos.flush();

            return baos.toByteArray();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Closer.close(baos);
            Closer.close(gzipInputStream);
            Closer.close(byteStream);
        }
        return null;
    }

    @Override
    protected void deliverResponse(byte[] response) {

        // The log line grows as the steps run: a parse failure appends the exception text, a
        // parsed response appends the command list.
        String logLine = "ProtocolRequest: ";

        InterfaceProto.AppResponse appResponse = null;
        try {
            // Bytes that are not a valid AppResponse throw here, leaving appResponse null so the
            // success block below is skipped.
            appResponse = InterfaceProto.AppResponse.parseFrom(response);
        } catch (InvalidProtocolBufferException e) {
            ULog.e(TAG, "diliver reponse ex: ", e);
            logLine += "parse byte[] ex, " + e.toString();
            if (mEngine != null) {
                mEngine.onProtocolRequestFinish(mSeqId, getResultCode(), null);
            }
        }
        if (appResponse != null) {
            if (mEngine != null) {
                // The callback gets the request id from the response with code 0, not mSeqId. If
                // parsing fails, the engine is notified from the catch block instead.
                mEngine.onProtocolRequestFinish(appResponse.getRequestId(), 0, appResponse);
            }

            // 上传请求没有AppRequest
            if (mAppRequest != null) {
                // Joins command enum names with commas inside brackets; two items give a string
                // like [A, B], and an empty list gives [].
                List<InterfaceProto.RequestItem> reqlist = mAppRequest.getReqsList();
                StringBuilder reqinfo = new StringBuilder();
                reqinfo.append("[");
                for (int i = 0 ; i < reqlist.size() ; i++) {
                    reqinfo.append(reqlist.get(i).getCommand().name());
                    if (i != reqlist.size() - 1) {
                        reqinfo.append(", ");
                    }
                }
                reqinfo.append("]");
                logLine += "cmd: " + reqinfo.toString();
            }
        }

        // Runs on both the parsed and the unparsable path, so every delivered response leaves one
        // log line.
        ULog.fDev(logLine, "http.log", true);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The engine hears of the failure with the stored mSeqId and a null body before any
        // logging; unlike deliverResponse, the request's own id is used because no response was
        // parsed.
        if (mEngine != null) {
            mEngine.onProtocolRequestFinish(mSeqId, getResultCode(), null);
        }
        String logLine = "ProtocolRequest: ";

        if (mAppRequest != null) {
            List<InterfaceProto.RequestItem> reqlist = mAppRequest.getReqsList();
            StringBuilder reqinfo = new StringBuilder();
            reqinfo.append("[");
            for (int i = 0 ; i < reqlist.size() ; i++) {
                reqinfo.append(reqlist.get(i).getCommand().name());
                if (i != reqlist.size() - 1) {
                    reqinfo.append(", ");
                }
            }
            // The bracket is followed by a space so the error text appended next stays separated;
            // a null error is logged as a fixed note instead.
            reqinfo.append("] ");
            logLine += "cmd: " + reqinfo.toString();
        }
        if (error != null) {
            logLine += error.toString();
        } else {
            logLine += "VolleyError is null.";
        }

        ULog.fDev(logLine, "http.log", true);
    }
}
