/*
 * Binds a list of items to RecyclerView rows that all use the one layout given at construction.
 * onCreateViewHolder takes the context and inflater from the parent, inflates the row through
 * onCreateDefViewHolder and getItemView, and wires a click listener to it; onBindViewHolder then
 * passes the item at that position to the subclass's convert. The data list is kept as passed in,
 * swapped whole by setNewData or extended by notifyDataChangedAfterLoadMore, and each change ends
 * in a full refresh. getItemView needs onCreateViewHolder to have run first, because the inflater
 * is only set there.
 */
package com.selvalin.yjy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: RecyclerView 通用 adapter：每行用 layoutResId 布局，数据是 mData，
 * 子类在 convert 里把一项数据填到行上。mContext 在第一次创建行时取自 RecyclerView。
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * 行点击，position 是该行在当前数据（mData）中的位置
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * data 为 null 时从空列表开始；之后的 setNewData 整体替换数据
     */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // A non-null list is kept as the same object, not copied, so later appends also change the
        // caller's list.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 换成新数据并刷新（使用传入的列表本身）
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * 把下一页数据加到当前数据末尾并刷新。isNextLoad 表示是否还有下一页；加载更多由页面（SpringView）发起，
     * 这里只追加数据。
     */
    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        if (data != null && !data.isEmpty()) {
            try {
                // Fixed-size or read-only lists throw UnsupportedOperationException here, which
                // the catch below handles.
                mData.addAll(data);
            } catch (UnsupportedOperationException e) {
                // 当前数据是不可修改的列表（如 protobuf 的 getXxxList()），换成可修改的副本再追加
                List<T> all = new ArrayList<T>(mData);
                all.addAll(data);
                // From here on mData is a new list, so a list obtained earlier from getData no
                // longer sees later changes.
                mData = all;
            }
        }
        // Refreshes even when data is null or empty, so a final empty page still redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    /**
     * 行类型，默认都是 0
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on every row creation, and needed before onCreateDefViewHolder inflates with
        // mLayoutInflater.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        final BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because the holder is reused for other rows; NO_POSITION,
                // seen while a layout is pending, is ignored.
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    /**
     * 创建普通行：用构造时的 layoutResId
     */
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mContext, getItemView(mLayoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    /**
     * 在瀑布流布局中让该行占满整行（分组头用），其他布局下不做任何事
     */
    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    protected abstract void convert(BaseViewHolder helper, T item);
}
