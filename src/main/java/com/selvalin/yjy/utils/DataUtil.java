/*
 * Static helpers that turn order data and numeric codes into display text, HTML-styled Spanned
 * strings and drawable ids. Order summaries read fields from the protobuf OrderVO and OrderItemVO
 * messages and join labelled lines with newlines. Other helpers map gender codes to and from
 * labels, convert an amount in fen to yuan, and map status codes to badges and action labels; the
 * insured-order helpers use a different set of codes from the plain-order ones.
 */
package com.selvalin.yjy.utils;

import android.text.Html;
import android.text.Spanned;

import com.google.protobuf.GeneratedMessageV3;
import com.selvalin.protocol.OrderModelPROTO;
import com.selvalin.yjy.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataUtil {
    /**
     * Matched against the whole string: an optional minus sign followed by one or more digits,
     * with no decimal point or spaces.
     */
    public static final String CURRENCY_FEN_REGEX = "\\-?[0-9]+";

    public static List<String> getTestDatas() {
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            data.add("this id the test data --- item " + i);
        }
        return data;
    }

    /**
     * Maps 1 to male and 2 to female; every other value gives the "not set" label.
     */
    public static String getGenderStr(int num) {
        String gender = "";
        if (num == 1) {
            gender = "男";
        } else if (num == 2) {
            gender = "女";
        } else {
            gender = "未设置";
        }
        return gender;
    }

    /**
     * Inverse of getGenderStr: the male and female labels give 1 and 2, any other text gives 0,
     * and a null argument throws NullPointerException.
     */
    public static int getGenderInt(String gender) {
        int sex = 0;
        if (gender.equals("男")) {
            sex = 1;
        } else if (gender.equals("女")) {
            sex = 2;
        }
        return sex;
    }

    public static boolean isListEmpty(List<GeneratedMessageV3> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Divides the fen amount by 100 exactly, e.g. "12345" gives "123.45", "150" gives "1.5", "100"
     * gives "1" and "-5" gives "-0.05". Text failing the regex throws with an "amount format is
     * wrong" message; digits beyond the long range throw NumberFormatException.
     */
    public static String changeF2Y(String amount) throws Exception {
        if (!amount.matches(CURRENCY_FEN_REGEX)) {
            throw new Exception("金额格式有误");
        }
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100)).toString();

    }

    /**
     * Builds a multi-line summary of order number, creation date, service, location, status and
     * staff.
     */
    public static String bean2String(OrderModelPROTO.OrderVO item) {
        StringBuilder sb = new StringBuilder();
        sb.append("订单编号: ").append(item.getOrderId()).append("\n");
        sb.append("下单日期: ").append(item.getCreateTime()).append("\n");
        sb.append("当前服务: ").append(item.getService()).append("\n");
        sb.append("服务地点: ").append(item.getLocation()).append("\n");
        sb.append("订单状态: ");
        // Status codes 0 to 6 map to labels running from awaiting payment to completed; any other
        // code leaves the status line empty after its label.
        if (item.getStatus() == 0) {
            sb.append("待付款");
        } else if (item.getStatus() == 1) {
            sb.append("待派工");
        } else if (item.getStatus() == 2) {
            sb.append("待服务");
        } else if (item.getStatus() == 3) {
            sb.append("服务中");
        } else if (item.getStatus() == 4) {
            sb.append("待支付");
        } else if (item.getStatus() == 5) {
            sb.append("待评价");
        } else if (item.getStatus() == 6) {
            sb.append("已完成");
        }

        sb.append("\n");
        sb.append("服务人员: ").append(item.getServiceStaff());
        return sb.toString();
    }

    /**
     * Four labelled lines: service, package price, served person and staff, with no newline after
     * the last.
     */
    public static String bean2Str(OrderModelPROTO.OrderVO item) {
        StringBuilder sb = new StringBuilder();
        String prefix = "当前服务: ";
        sb.append(prefix + item.getService() + "\n");
        prefix = "套餐价格: ";
        sb.append(prefix + item.getPriceDesc() + "\n");
        prefix = "被服务人: ";
        sb.append(prefix + item.getKinsName() + "\n");
        prefix = "服务人员: ";
        sb.append(prefix + item.getServiceStaff());

        return sb.toString();
    }

    /**
     * Order type 1 shows the hospital; every other type shows the location.
     */
    public static String addressOrHosptl(OrderModelPROTO.OrderVO item) {
        return item.getOrderType() == 1 ? item.getHospital() : item.getLocation();
    }

    /**
     * Like bean2Str without the price line.
     */
    public static String bean2StrSub(OrderModelPROTO.OrderVO item) {
        StringBuilder sb = new StringBuilder();
        String prefix = "当前服务: ";
        sb.append(prefix + item.getService() + "\n");
        prefix = "被服务人: ";
        sb.append(prefix + item.getKinsName() + "\n");
        prefix = "服务人员: ";
        sb.append(prefix + item.getServiceStaff());
        return sb.toString();
    }

    /**
     * Location, service, cost with the yuan suffix, and staff name, one per line.
     */
    public static String bean2StrSub(OrderModelPROTO.OrderItemVO item) {
        StringBuilder sb = new StringBuilder();
        String prefix = "服务地点: ";
        sb.append(prefix + item.getLocation() + "\n");
        prefix = "服务内容: ";
        sb.append(prefix + item.getService() + "\n");
        prefix = "服务费用: ";
        sb.append(prefix + item.getCostStr() + "元" + "\n");
        prefix = "服务人员: ";
        sb.append(prefix + item.getStaffName());
        return sb.toString();
    }

    public static void splitUrl(String s) {
        //yjy://100/abc.html?name=1&id=1
        if (s.contains("yjy:")) {

        } else if (s.contains("http:")) {

        }
    }

    /**
     * Shows the amount in one color followed by " 元" (yuan) in another; the text is parsed as
     * HTML, so markup inside money is interpreted.
     */
    public static Spanned formatHtmlTextStr(String money) {

        Spanned sp = Html.fromHtml("<font color='#ffc360'>" + money + "</font><font color='#333333'> 元</font>");
        return sp;
    }


    /**
     * Same as the single-argument version with a prefix before the amount in the suffix color.
     */
    public static Spanned formatHtmlTextStr(String prifix, String money) {
        Spanned sp = Html.fromHtml("<font color='#333333'>" + prifix + "</font><font color='#ffc360'>" + money + "</font><font color='#333333'> 元</font>");
        return sp;
    }

    public static Spanned formatHtmlTextStr666(String prifix, String money) {
        Spanned sp = Html.fromHtml("<font color='#666666'>" + prifix + "</font><font color='#ffc360'>" + money + "</font><font color='#666666'> 元</font>");
        return sp;
    }

    /**
     * A non-breaking space separates prefix and content, since plain leading spaces are collapsed
     * by HTML parsing.
     */
    public static Spanned formatHtmlTextStr333(String prifix, String content) {
        Spanned sp = Html.fromHtml("<font color='#999999'>" + prifix + "</font><font color='#333333'>" + "&nbsp;" + content + "</font>");
        return sp;
    }

    /**
     * Maps each value to its index in the list; for a repeated value the last index wins, e.g. [3,
     * 5, 3] gives {3=2, 5=1}.
     */
    public static HashMap<Integer, Integer> list2Map(List<Integer> payTypeListList) {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int i = 0; i < payTypeListList.size(); i++) {
            map.put(payTypeListList.get(i), i);
        }
        return map;
    }

    public static Spanned format(String prefix, String content) {
        Spanned sp = Html.fromHtml("<font color='#2bd6bd'>" + prefix + "</font><font color='#FCAB53 '>" + "&nbsp;&nbsp;" + content + "</font>");
        return sp;
    }

    /**
     * The colors are inserted without quotes, so each must be a single token such as a hex color.
     */
    public static Spanned format(String prefix, String content, String leftColor, String rightColor) {
        Spanned sp = Html.fromHtml("<font color=" + leftColor + ">" + prefix + "</font><font color=" + rightColor + ">" + "&nbsp;&nbsp;" + content + "</font>");
        return sp;
    }

    /**
     * Plain-order status codes -1 to 6 map to badge drawables; any other code returns 0, meaning
     * no drawable.
     */
    public static int getOrderItemBadge(int id) {
        int badge = 0;
        switch (id) {
            case -1:
                badge = R.drawable.order_status_canceled;
                break;
            case 0:
                badge = R.drawable.order_status_wait_for_pay;
                break;
            case 1:
                badge = R.drawable.order_status_wait_for_assign;
                break;
            case 2:
                badge = R.drawable.order_status_waiting_for_service;
                break;
            case 3:
                badge = R.drawable.order_status_in_service;
                break;
            case 4:
                badge = R.drawable.order_status_wait_settle;
                break;
            case 5:
                badge = R.drawable.order_status_wait_for_praise;
                break;
            case 6:
                badge = R.drawable.order_status_completed;
                break;
            default:
                break;
        }
        return badge;
    }

    /**
     * Insured-order codes are shifted from the plain ones: 0 is a pending-order state and 1 to 7
     * follow the same stages as plain codes 0 to 6. Unknown codes return 0.
     */
    public static int getInsureOrderItemBadge(int id) {
        int badge = 0;
        switch (id) {
            case -1:
                badge = R.drawable.order_status_canceled;
                break;
            case 0:
                badge = R.drawable.order_status_pending_order;
                break;
            case 1:
                badge = R.drawable.order_status_wait_for_pay;
                break;
            case 2:
                badge = R.drawable.order_status_wait_for_assign;
                break;
            case 3:
                badge = R.drawable.order_status_waiting_for_service;
                break;
            case 4:
                badge = R.drawable.order_status_in_service;
                break;
            case 5:
                badge = R.drawable.order_status_waiting_for_settlement;
                break;
            case 6:
                badge = R.drawable.order_status_wait_for_praise;
                break;
            case 7:
                badge = R.drawable.order_status_completed;
                break;
            default:
                break;
        }
        return badge;
    }

    /**
     * Action label per insured-order code, using the same codes as getInsureOrderItemBadge; the
     * padding spaces are part of the labels, and unknown codes give an empty string.
     */
    public static String getInsureActionStr(int id) {
        String str = "";
        switch (id) {
            case -1:
                str = "再下一单";
                break;
            case 0:
                str = "    催单    ";
                break;
            case 1:
                str = "  去支付  ";
                break;
            case 2:
                str = "    催单    ";
                break;
            case 3:
                str = "    催单    ";
                break;
            case 4:
                str = "查看详情";
                break;
            case 5:
                str = "  去结算  ";
                break;
            case 6:
                str = "  去评价  ";
                break;
            case 7:
                str = "再来一单";
                break;
            default:
                break;
        }
        return str;
    }


    /**
     * Grey prefix then the content after two non-breaking spaces in a dark color.
     */
    public static Spanned formatOrderItem(String prefix, String content) {
        Spanned sp = Html.fromHtml("<font color='#999999'>" + prefix + "</font><font color='#1D1D26 '>" + "&nbsp;&nbsp;" + content + "</font>");
        return sp;
    }


}
