/*
 * Tinker application-like delegate that adds nothing to DefaultApplicationLike; its constructor
 * only hands the host application, Tinker's load flags, the start times and the result intent to
 * the superclass.
 */
package com.selvalin.yjy.app;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * Description: Tinker 的 Application 代理。BaseApplication（TinkerApplication）按类名创建它，
 * 并把生命周期转给它；应用自己的初始化在 BaseApplication.onCreate 里完成，这里沿用默认行为。
 */
public class SampleApplicationLike extends DefaultApplicationLike {

    public SampleApplicationLike(Application application, int tinkerFlags,
                                 boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                 long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }
}
