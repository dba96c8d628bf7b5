/*
 * Base for background tasks: subclasses implement doStep and tag, and run wraps doStep with timing
 * and logging so a step can be handed to an executor. createStep maps an id to a new step.
 */
package com.selvalin.yjy.app;

import com.selvalin.yjy.utils.ULog;

/**
 * Description: 可在后台线程执行的步骤。run() 调用 doStep()，并记录结果和耗时。
 * createStep 按 id 创建步骤：10 是延迟初始化（InitDelayStep）。
 */
public abstract class Step implements Runnable {

    /**
     * 延迟初始化（SDK初始化、统计上报）
     */
    public static final int STEP_INIT_DELAY = 10;

    /**
     * 按 id 创建步骤，未知的 id 返回 null。arg 供需要参数的步骤使用，目前没有步骤读取它。
     */
    public static Step createStep(int id, Object arg) {
        // Only STEP_INIT_DELAY is mapped; callers must handle null for any other id.
        switch (id) {
            case STEP_INIT_DELAY:
                return new InitDelayStep();
            default:
                return null;
        }
    }

    /**
     * 执行步骤内容，成功返回 true。
     */
    protected abstract boolean doStep();

    /**
     * 日志标签
     */
    protected abstract String tag();

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        boolean ok = false;
        // An Exception from doStep is logged rather than thrown, so ok stays false and the finish
        // line is still logged.
        try {
            ok = doStep();
        } catch (Exception e) {
            ULog.e(tag(), "step failed", e);
        }
        ULog.d(tag(), "step finished, result: " + ok + ", cost: " + (System.currentTimeMillis() - start) + "ms");
    }
}
