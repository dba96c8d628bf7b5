package com.selvalin.yjy.protocol;

/**
 * Description: 引擎回调的标记接口。UserCallback、SystemCallback、CHCallBack 继承它，
 * BaseEngine 只接受这类回调。
 */
public interface ActionCallback {
}
