/*
 * Fills a sectioned list of service-progress steps. Header rows show the section's header text.
 * Each content row shows one step's text and, from its status, either its finish time or a
 * not-finished label, along with a matching dot, text colors and icon.
 */
package com.selvalin.yjy.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.adapter.BaseSectionQuickAdapter;
import com.selvalin.yjy.adapter.BaseViewHolder;
import com.selvalin.yjy.datas.SectionBeanTend;

import java.util.List;

class Adapter extends BaseSectionQuickAdapter<SectionBeanTend> {

    public Adapter(int layoutResId, int sectionHeadResId, List<SectionBeanTend> data) {
      super(layoutResId, sectionHeadResId, data);
    }

    @Override protected void convertHead(BaseViewHolder helper, SectionBeanTend item) {
        helper.setText(R.id.tv_head, item.header);
    }

    /**
     * Both status branches set the dot, both text colors and the icon, so a reused row view never
     * keeps the look of the other state.
     */
    @Override protected void convert(BaseViewHolder helper, SectionBeanTend item) {

        OrderModelPROTO.InsureTendItemContentVO data = item.t;

        TextView dot = helper.getView(R.id.tv_dot);
        TextView time = helper.getView(R.id.tv_time);
        TextView service = helper.getView(R.id.tv_service);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        //服务进度状态，1：已完成，其他：未完成
        int status = data.getStatus();
        service.setText(data.getContent());
        // Only finished steps show a finish time. Every other status shows the fixed not-finished
        // label.
        time.setText(status == 1 ? data.getFinishTimeStr() : "未完成");

        if (status == 1) {
            dot.setBackgroundResource(R.drawable.service_item_dot_yellow);
            time.setTextColor(mContext.getResources().getColor(R.color.app_color));
            service.setTextColor(mContext.getResources().getColor(R.color.textC2));
            ivStatus.setImageResource(R.drawable.finish);
        } else {
            ivStatus.setImageResource(R.drawable.await);
            dot.setBackgroundResource(R.drawable.service_item_dot_gray);
            time.setTextColor(mContext.getResources().getColor(R.color.item_order_yellow));
            service.setTextColor(mContext.getResources().getColor(R.color.textC1));
        }
    }
}
