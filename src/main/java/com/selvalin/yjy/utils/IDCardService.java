/*
 * Validates a resident ID number. The input is trimmed and upper-cased, then checked by its
 * length. An 18-character number must be 17 digits plus a digit or X, start with a known province
 * code, hold a real birth date and end with the right weighted check character. A 15-character
 * number must be all digits, with a province code and a birth date read as 19yyMMdd. isProvince
 * and isBirthday serve both forms, and null or any other length is rejected.
 */
package com.selvalin.yjy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description: 居民身份证号校验：18 位（地区码、出生日期、校验位）或老的 15 位（地区码、出生日期）。
 */
public class IDCardService {

    /**
     * Weight for each of the first 17 digits, index for index; the loop below reads exactly 17
     * entries.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11, so it must hold exactly 11 entries.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * 省级地区码（号码前两位）
     */
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50",
            "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91"};

    public static boolean isIDCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Upper-casing lets a lowercase x as the last character match 'X' in CHECK_CODES.
        String id = idCard.trim().toUpperCase(Locale.US);
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
                return false;
            }
            // In the 18-digit form the birth date sits at positions 6 to 13 as yyyyMMdd.
            if (!isProvince(id.substring(0, 2)) || !isBirthday(id.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // For example, a weighted sum of 35 gives 35 % 11 = 2, so the last character must be
            // 'X'.
            return CHECK_CODES[sum % 11] == id.charAt(17);
        } else if (id.length() == 15) {
            // The 15-digit form stores only a two-digit year at positions 6-7, so "19" is put in
            // front before the date check.
            return id.matches("\\d{15}") && isProvince(id.substring(0, 2))
                    && isBirthday("19" + id.substring(6, 12));
        }
        return false;
    }

    private static boolean isProvince(String code) {
        for (String p : PROVINCES) {
            if (p.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd 是真实存在的日期，不早于 1900 年，不晚于今天
     */
    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as 20230230 instead of rolling them over into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
            // The parsed date is midnight of that day, so today's date passes while tomorrow's
            // fails.
            return year >= 1900 && !date.after(new Date());
        } catch (ParseException | NumberFormatException e) {
            return false;
        }
    }
}
