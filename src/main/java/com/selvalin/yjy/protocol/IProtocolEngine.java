package com.selvalin.yjy.protocol;

import com.selvalin.protocol.InterfaceProto;

/**
 * @Package com.selvalin.yjy.protocol
 * @ClassName: IProtocolEngine
 * @Description: Engine回调接口
 */
public interface IProtocolEngine {
    /**
     * 请求操作结果回调
     * @param seqId     请求序列号
     * @param code      状态码
     * @param body      返回体
     */
    public void onProtocolRequestFinish(int seqId, int code, InterfaceProto.AppResponse body);
}
