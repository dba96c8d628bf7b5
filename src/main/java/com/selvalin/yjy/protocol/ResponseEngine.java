/*
 * Routes one ResponseItem to an OnResponseListener by its error code: AEC_SUCCESS goes to
 * onComplete with the binary body, and any other code goes to onError with the code, the message
 * and the body too. With a null listener the item is dropped silently.
 */
package com.selvalin.yjy.protocol;

import com.google.protobuf.ByteString;
import com.selvalin.protocol.ErrProto;
import com.selvalin.protocol.InterfaceProto;

/**
 * @Package com.selvalin.yjy.protocol
 * @ClassName: ResponseEngine
 * @Description: 响应结果分发
 */
public class ResponseEngine {

    private OnResponseListener listener;

    public interface OnResponseListener{
        void onError(ErrProto.APP_ERROR_CODE errorCode,String msg, ByteString binBody);

        void onComplete(ByteString binBody);
    }

    public ResponseEngine(OnResponseListener listener){
        this.listener = listener;
    }

    public void response(InterfaceProto.ResponseItem rsp){

        InterfaceProto.AppError err = rsp.getErr();
        ByteString binBody = rsp.getBinBody();

        // Only AEC_SUCCESS is treated as success; every other code, whatever it is, takes the
        // error path.
        if (err.getErrorCode() == ErrProto.APP_ERROR_CODE.AEC_SUCCESS){
            if (listener != null){
                listener.onComplete(binBody);
            }
        }else {
            if (listener != null){
                listener.onError(err.getErrorCode(),err.getMsg(),binBody);
            }
        }

    }
}
