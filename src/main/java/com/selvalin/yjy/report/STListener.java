package com.selvalin.yjy.report;

import com.google.protobuf.GeneratedMessage;
import com.selvalin.protocol.StatProto;

/**
 * Implemented by every stat manager. getSTType also selects the database key and the report type.
 */
public interface STListener {

    /**
     * 返回统计的消息结构
     *
     * @return 返回统计的消息结构
     */
    GeneratedMessage getSTStruct();

    /**
     * 返回统计类型
     *
     * @return 返回统计类型
     */
    StatProto.STAT_TYPE getSTType();


    /**
     * flush data immediately
     */
    void flush();

}
