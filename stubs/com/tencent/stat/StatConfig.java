// Stand-in for the MTA statistics SDK (com.tencent.stat): its settings, kept and never sent.
package com.tencent.stat;

/**
 * Only setEnableStatService has effect here; the SDK also acts on the others.
 */
public class StatConfig {

    private static boolean sDebugEnable;
    private static boolean sAutoExceptionCaught;
    private static StatReportStrategy sStatSendStrategy = StatReportStrategy.APP_LAUNCH;
    private static boolean sEnableStatService = true;

    public static void setDebugEnable(boolean enable) {
        sDebugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        sAutoExceptionCaught = caught;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        sStatSendStrategy = strategy;
    }

    public static void setEnableStatService(boolean enable) {
        sEnableStatService = enable;
    }

    static boolean isEnableStatService() {
        return sEnableStatService;
    }
}
