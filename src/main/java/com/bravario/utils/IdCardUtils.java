/*
 * Validates personal names and Chinese resident ID numbers. IDCardValidate checks the number's
 * form, then the birth date inside it, then, for 18-digit numbers, the weighted check character.
 * It returns the message for the first step that fails, or "" when all steps pass.
 */
package com.bravario.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 姓名、身份证号校验
 */
public class IdCardUtils {
    /**
     * 18 位身份证号前 17 位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 加权和除以 11 的余数对应的校验码
     */
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 姓名只能是汉字、字母或数字
     */
    public static boolean isName(String name) {
        // Accepts one or more characters from the CJK range u4e00-u9fa5, ASCII letters or digits;
        // an empty string fails.
        return name.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+");
    }

    /**
     * 校验身份证号（15 位或 18 位）
     *
     * @return 正确时为 ""，否则为错误原因
     */
    public static String IDCardValidate(String idCard) {
        String id = idCard.trim().toUpperCase();
        // Uppercasing first lets a lowercase x pass as the check character. The first digit must
        // be 1 to 8.
        if (!id.matches("[1-8]\\d{14}|[1-8]\\d{16}[\\dX]")) {
            return "身份证号码应为15位或18位";
        }
        // The 15-digit form holds a two-digit year (digits 6-11 as YYMMDD), which is read as 19YY.
        // The 18-digit form holds a full yyyyMMdd at digits 6-13.
        String birthday = id.length() == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as 20010230 instead of rolling them over.
        format.setLenient(false);
        try {
            // The string comparison rejects years before 1900, and dates later than now are
            // rejected too.
            if (birthday.compareTo("1900") < 0 || format.parse(birthday).after(new Date())) {
                return "身份证号码中的出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证号码中的出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // For example, a weighted sum of 167 gives 167 % 11 = 2, so the 18th character must be
            // X.
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证号码的校验码不正确";
            }
        }
        return "";
    }
}
