/*
 * Groups int constants for network type, per-network request hold times, retry counts, send states
 * and ticket result codes; the class holds only static final fields.
 */
package com.selvalin.yjy.protocol;

/**
 * @Package com.selvalin.yjy.protocol
 * @ClassName: ProtocolContanst
 * @Description: 协议常量
 */
public class ProtocolContanst {

    // 网络类型
    public static final int NETWORK_TYPE_UNKNOWN    = -1;
    public static final int NETWORK_TYPE_WIFI       = 1;
    public static final int NETWORK_TYPE_3G         = 2;
    public static final int NETWORK_TYPE_2G         = 3;


    /**
     * Hold time rises as the network gets slower, in equal steps of 15000: 15000 for WiFi, 30000
     * for 3G and 45000 for 2G.
     */
    public static final int REQUEST_MAX_HOLDTIME_WIFI   = 15000;
    public static final int REQUEST_MAX_HOLDTIME_3G     = 30000;
    public static final int REQUEST_MAX_HOLDTIME_2G     = 45000;
    public static final int REQUEST_MAX_TRYTIME         = 1;


    /**
     * The sign marks the outcome: negative for failure, zero while held, positive on success.
     */
    public static final int REQUEST_SEND_FAIL       = -1;
    public static final int REQUEST_SEND_HOLD       = 0;
    public static final int REQUEST_SEND_SUCCESS    = 1;

    public static final int CERTIFICATE_REQUEST_MAX_TRYTIME   = 2;

    /**
     * Only the success and update codes are non-negative; the three failure-type codes are
     * negative and not consecutive (-1, -5, -8).
     */
    public static final int CS_TICKET_FAIL                    = -1;
    public static final int CS_TICKET_SUCCESS                 = 0;
    public static final int CS_TICKET_UPDATE                  = 1;
    public static final int CS_TICKET_TIMEOUT                 = -5;
    public static final int CS_TICKET_INVALID_CODE            = -8;
}
