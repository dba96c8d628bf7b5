/*
 * Serializable holder for one place's name, address parts, area code, coordinate type and latitude
 * and longitude, so it can travel between pages.
 */
package com.selvalin.yjy.datas;

import java.io.Serializable;

/**
 * Description: 一个地点（地址输入提示或选点结果），在页面间以 "item" 传递。
 */
public class AddrBean implements Serializable {
    public String name;
    public String district;
    public String building;
    public String street;
    public String addrDetail;
    public String adCode;
    public String gpsType;
    public double lat;
    public double lng;
}
