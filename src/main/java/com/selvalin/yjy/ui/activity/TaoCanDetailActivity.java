/*
 * Reads the launching intent and fills one detail screen. Both branches end up with a Price, whose
 * service item and price string fill the shared fields, plus a prepay string and a type label.
 * Only the hospital branch makes the total row visible.
 */
package com.selvalin.yjy.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.selvalin.protocol.SaasModelPROTO;
import com.selvalin.yjy.R;
import com.selvalin.yjy.ui.widget.TitleBar;

/**
 * Details of a service package. "flag" 1 (HomeServiceActivity) passes a CompanyPriceVO in "item",
 * flag 2 (HosptlServiceActivity) a Price.
 */
public class TaoCanDetailActivity extends BaseActivity {

    public static final int FLAG_HOME = 1;
    public static final int FLAG_HOSPITAL = 2;

    @Override
    protected int getLayoutResId() {
        return R.layout.screen_tao_can_detail;
    }

    @Override
    protected void init() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.drawable.ic_title_back, "返回", "套餐详情", 0, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);

        // A missing "flag" falls back to FLAG_HOME, so any value other than FLAG_HOSPITAL reads
        // "item" as a CompanyPriceVO.
        int flag = getIntent().getIntExtra("flag", FLAG_HOME);
        SaasModelPROTO.Price price;
        // Prepay comes from a different place in each branch. The hospital branch uses the Price's
        // own formatted string. The home branch turns the VO's prepay amount into text, e.g. 50
        // becomes "50", and the unit is appended afterwards.
        String prepay;
        if (flag == FLAG_HOSPITAL) {
            price = (SaasModelPROTO.Price) getIntent().getSerializableExtra("item");
            prepay = price.getPrepayFeeStr();
            findViewById(R.id.taocan_total_layout).setVisibility(View.VISIBLE);
            setText(R.id.taocan_total, price.getTotalPrice() + "元");
            setText(R.id.taocan_type, "住院陪护服务套餐");
        } else {
            SaasModelPROTO.CompanyPriceVO item = (SaasModelPROTO.CompanyPriceVO) getIntent().getSerializableExtra("item");
            price = item.getPrice();
            prepay = item.getPrepayAmount() + "";
            setText(R.id.taocan_type, "居家护理服务套餐");
        }
        setText(R.id.taocan_name, price.getServiceItem());
        setText(R.id.taocan_price, price.getPriceStr());
        setText(R.id.taocan_prepay, prepay + "元");
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
