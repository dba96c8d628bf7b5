/*
 * Binds SectionEntity to order tend detail items; one constructor makes a group header row, the
 * other a content row.
 */
package com.selvalin.yjy.datas;

import com.selvalin.protocol.OrderModelPROTO;

/**
 * Description: 服务计划分组列表的一行（组头为明细类型名，内容为计划项）。
 */
public class SectionBean extends SectionEntity<OrderModelPROTO.OrderTendDetail> {

    public SectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionBean(OrderModelPROTO.OrderTendDetail t) {
        super(t);
    }
}
