/*
 * Adds section headers to a quick adapter: each item's isHeader flag picks the view type, that
 * type picks which layout is inflated, and convert routes binding to convertHead or convert.
 * Subclasses supply both binding methods and the header layout id.
 */
package com.selvalin.yjy.adapter;

import android.view.ViewGroup;

import com.selvalin.yjy.datas.SectionEntity;

import java.util.List;

/**
 * 代替系统的多布局adapter，方便传参
 *
 * @param <T>
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity> extends BaseQuickAdapter {
    protected int mSectionHeadResId;
    protected final static int SECTION_HEADER_VIEW = 1092;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The cast checks against SectionEntity, so every item in the list must be one.
        T item = (T) mData.get(position);
        if (item.isHeader)
            return SECTION_HEADER_VIEW;
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return new BaseViewHolder(mContext, getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        switch (holder.getItemViewType()){
            case SECTION_HEADER_VIEW:
                setFullSpan(holder);
                convertHead(holder, (T) item);
                break;
            // The cast to T selects the abstract overload; without it the call would resolve to
            // this same method and recurse.
            default:
                //此处强转会有警告，但程序员心里有数
                convert(holder, (T) item);
                break;
        }
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    protected abstract void convertHead(BaseViewHolder helper,  T item);
}
