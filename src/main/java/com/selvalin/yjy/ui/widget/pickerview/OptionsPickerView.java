package com.selvalin.yjy.ui.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvalin.yjy.ui.widget.pickerview.lib.WheelView;
import com.selvalin.yjy.ui.widget.pickerview.listener.CustomListener;
import com.selvalin.yjy.ui.widget.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列条件选择器：滚轮显示 setPicker 传入的条目（IPickerViewData 显示 getPickerViewText()，
 * 其他对象显示 toString()）。滚动时回调 OnMoveItemListener，
 * returnData 把当前选中项交给 OnOptionsSelectListener。
 * 用 setLayoutRes 时布局里的第一个 WheelView 作为滚轮，布局里没有就在布局下方加一个。
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public interface OnMoveItemListener {
        void onMoveItem(int options1, int options2, int options3);
    }

    private final OnOptionsSelectListener mSelectListener;
    private final WheelView mWheel;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        mSelectListener = builder.selectListener;
        View content;
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(mContext).inflate(builder.layoutRes, null);
            WheelView found = findWheel(custom);
            if (found != null) {
                mWheel = found;
                content = custom;
            } else {
                LinearLayout box = new LinearLayout(mContext);
                box.setOrientation(LinearLayout.VERTICAL);
                box.addView(custom);
                mWheel = new WheelView(mContext);
                box.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                content = box;
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.addView(createTitleBar("", Color.BLACK, 16, Color.parseColor("#666666"), Color.parseColor("#2BD6BD"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            returnData(v);
                            dismiss();
                        }
                    }));
            mWheel = new WheelView(mContext);
            box.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            content = box;
        }
        if (builder.contentTextSize > 0) {
            mWheel.setTextSize(builder.contentTextSize);
        }
        if (builder.lineSpacingMultiplier > 0) {
            mWheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
        }
        if (builder.dividerColor != null) {
            mWheel.setDividerColor(builder.dividerColor);
        }
        if (builder.textColorCenter != null) {
            mWheel.setTextColorCenter(builder.textColorCenter);
        }
        if (builder.textColorOut != null) {
            mWheel.setTextColorOut(builder.textColorOut);
        }
        final OnMoveItemListener moveListener = builder.moveListener;
        mWheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (moveListener != null) {
                    moveListener.onMoveItem(index, 0, 0);
                }
            }
        });
        initDialog(content, builder.isDialog, builder.outSideCancelable);
    }

    private static WheelView findWheel(View view) {
        if (view instanceof WheelView) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WheelView found = findWheel(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 设置条目并选中第一条。 */
    public void setPicker(List<T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                        : String.valueOf(item));
            }
        }
        mWheel.setItems(texts);
        mWheel.setCurrentItem(0);
    }

    /**
     * 把当前选中的位置交给 OnOptionsSelectListener（只有一列，后两个位置为 0），v 原样传回。
     * 没有条目时不回调。
     */
    public void returnData(View v) {
        if (mSelectListener != null && mWheel.getItemsCount() > 0) {
            mSelectListener.onOptionsSelect(mWheel.getCurrentItem(), 0, 0, v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener selectListener;
        private final OnMoveItemListener moveListener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean outSideCancelable = true;
        private float lineSpacingMultiplier;
        private int contentTextSize;
        private Integer dividerColor;
        private Integer textColorCenter;
        private Integer textColorOut;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener selectListener, OnMoveItemListener moveListener) {
            this.context = context;
            this.selectListener = selectListener;
            this.moveListener = moveListener;
        }

        /** 自定义布局，填充后交给 customListener。 */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            this.lineSpacingMultiplier = multiplier;
            return this;
        }

        /** 滚轮字号，单位 sp。 */
        public Builder setContentTextSize(int sizeSp) {
            this.contentTextSize = sizeSp;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            this.textColorOut = color;
            return this;
        }

        /** true 时居中以对话框显示，否则贴在底部。 */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
