/*
 * Interface for a load animation effect that supplies the animators for a view.
 */
package com.selvalin.yjy.adapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Describe: 所有加载动画效果封装接口
 */
public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
