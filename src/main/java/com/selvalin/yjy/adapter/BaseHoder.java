package com.selvalin.yjy.adapter;

import android.view.View;

/**
 * 项目中ViewHoder的基类
 * 将ViewHolder的初始化和赋值的代码封装起来，集中处理
 * Note: 如果继承该Holder,需要调用父类的构造函数
 */
public abstract class BaseHoder<T> {
    // 为Holder创建的View
    public View mHolderView;
    // 项目中使用ViewHolder，本质上是使用它的数据，所以我们将数据也存储在Holder中
    public T mData;

    /**
     * initHolderView runs inside this constructor, before subclass field initializers and
     * constructor bodies. It must not depend on subclass state and must not return null, since
     * setTag is called on its result.
     */
    public BaseHoder() {
        mHolderView = initHolderView();
        // 在初始化Holder时，绑定“数据”和“Holder”,用在以后赋值刷新时，获得Holder
        mHolderView.setTag(this);
    }
    /**
     * 该方法为数据赋值，刷新Holder
     * Note: 每个需要继承此基类的Holder都要实现这个方法，用于在此加载数据
     *
     * @param data 要显示的数据
     */
    protected abstract void refreshHolderView(T data);

    /**
     * 该方法返回一个要显示的视图,会在Holder创建时调用进行初始化
     * Note: 每个需要继承此基类的Holder都要实现这个方法，用于加载视图
     *
     * @return 当前Holder要显示的视图
     */
    public abstract View initHolderView();

    /**
     * 主要供adapter调用的刷新方法
     *
     * @param data
     */
    public void setDataAndRefreshView(T data) {
        // 将数据存储在Holder中
        mData = data;
        // 刷新真实的View
        refreshHolderView(mData);
    }
}
