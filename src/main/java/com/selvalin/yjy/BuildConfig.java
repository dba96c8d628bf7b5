package com.selvalin.yjy;

/**
 * 构建配置。DEBUG 为 false：日志输出（Global.debug()）和开发入口（Global.isDev()）默认关闭，
 * 开发入口可通过把环境切到 dev 打开（见 Global）。
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selvalin.yjy";
}
