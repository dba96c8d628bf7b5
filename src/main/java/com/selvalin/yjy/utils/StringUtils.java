/*
 * Text helpers for bank-card display and HTML stripping; each returns an empty string for null
 * input.
 */
package com.selvalin.yjy.utils;

import java.util.regex.Pattern;

/**
 * Description: 字符串处理。
 */
public class StringUtils {

    /**
     * Lazy matching with [\s\S] spans line breaks and stops at the first closing tag. Separate
     * blocks are therefore removed one at a time, not everything between the first and last.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * 卡号每 4 位加两个空格（提交前由 AddBankCardActivity 去掉）：先去掉原有空格，
     * 如 "6222 0212345" 得到 "6222  0212  345"
     */
    public static String addSpeaceByCredit(String content) {
        if (content == null) {
            return "";
        }
        String digits = content.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append("  ");
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 去掉 HTML 标签（连同 script、style 的内容），保留文字并去掉首尾空白
     */
    public static String delHtmlTag(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks go first, because the generic tag pass alone would leave their
        // code behind as text.
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        // Only &nbsp; is turned back into a space; other entities stay as written.
        return text.replace("&nbsp;", " ").trim();
    }

    /**
     * 遮住银行卡号，只显示后 4 位，如 "6222021234567890" 得到 "**** **** **** 7890"
     */
    public static String processBankcardNum(String cardNum) {
        if (cardNum == null) {
            return "";
        }
        String digits = cardNum.replace(" ", "");
        // Four or fewer digits come back unmasked, with spaces removed.
        if (digits.length() <= 4) {
            return digits;
        }
        // The mask is always three groups whatever the length; for example, "12345678" gives "****
        // **** **** 5678".
        return "**** **** **** " + digits.substring(digits.length() - 4);
    }
}
