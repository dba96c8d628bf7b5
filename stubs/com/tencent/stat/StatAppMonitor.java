// Stand-in for the MTA statistics SDK (com.tencent.stat): one interface-call measurement.
package com.tencent.stat;

public class StatAppMonitor {

    private final String mInterfaceName;
    private long mMillisecondsConsume;

    public StatAppMonitor(String interfaceName) {
        mInterfaceName = interfaceName;
    }

    public void setMillisecondsConsume(long milliseconds) {
        mMillisecondsConsume = milliseconds;
    }
}
