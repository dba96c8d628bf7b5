/*
 * Shows recharge amounts as code-built TextView rows and highlights one selected position with
 * white text on the app color, the others with textC1 on white. The adapter does not change the
 * selection itself: a row click reports the position to OnItemClickListener, and the page calls
 * setSelectPosition, which redraws all rows.
 */
package com.selvalin.yjy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalin.protocol.ModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 充值金额列表，每行显示金额（feeStr），选中行为主题色。默认选中第一行；
 * 点击行回调 OnItemClickListener，由页面调用 setSelectPosition 改变选中。
 */
public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.StateHolder> {

    public interface OnItemClickListener {
        void OnItemClick(View v, StateHolder holder, int position);
    }

    public static class StateHolder extends RecyclerView.ViewHolder {
        public final TextView mFeeView;

        public StateHolder(TextView itemView) {
            super(itemView);
            mFeeView = itemView;
        }
    }

    private final List<ModelPROTO.RechargeSetting> mSettings;
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Zero selects the first row by default; a value outside the list highlights no row.
     */
    private int mSelectPosition = 0;

    public PayListAdapter(List<ModelPROTO.RechargeSetting> settings, Context context) {
        mSettings = settings == null ? new ArrayList<ModelPROTO.RechargeSetting>() : settings;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setSelectPosition(int position) {
        // A full refresh is needed so that both the previously selected row and the new one rebind
        // with their colors.
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public StateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the constructor's context, not the parent's, for the view and for resolving its
        // resources.
        TextView textView = new TextView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtil.dip2px(mContext, 48));
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        final StateHolder holder = new StateHolder(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position reflects the data at click time; clicks during a pending
                // update (NO_POSITION) are dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.OnItemClick(v, holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(StateHolder holder, int position) {
        boolean selected = position == mSelectPosition;
        holder.mFeeView.setText(mSettings.get(position).getFeeStr());
        // Sets both the selected state and explicit colors, so each rebind of a reused row
        // overwrites the colors left from its previous position.
        holder.mFeeView.setSelected(selected);
        holder.mFeeView.setTextColor(mContext.getResources().getColor(selected ? R.color.white_color : R.color.textC1));
        holder.mFeeView.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.app_color : R.color.white_color));
    }

    @Override
    public int getItemCount() {
        return mSettings.size();
    }
}
