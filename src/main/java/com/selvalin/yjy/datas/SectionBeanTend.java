/*
 * Binds SectionEntity to insured tend item content; one constructor makes a titled header row, the
 * other a content row holding an item.
 */
package com.selvalin.yjy.datas;

import com.selvalin.protocol.OrderModelPROTO;

/**
 * Description: 日托服务详情分组列表的一行（组头为标题，内容为服务项）。
 */
public class SectionBeanTend extends SectionEntity<OrderModelPROTO.InsureTendItemContentVO> {

    public SectionBeanTend(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionBeanTend(OrderModelPROTO.InsureTendItemContentVO t) {
        super(t);
    }
}
