/*
 * Plain serializable holder of public fields, so the whole object can be carried as an Intent
 * extra.
 */
package com.selvalin.yjy.datas;

import java.io.Serializable;

/**
 * Description: 待支付订单的摘要，以 "bean" 传给选择支付方式页面。
 */
public class SBBean implements Serializable {
    public String money;
    public String orderId;
    public String taotaoName;
    public boolean userPurse;
    public String purposeMoney;
}
