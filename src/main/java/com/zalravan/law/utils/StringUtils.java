/*
 * Formatting and validation helpers for prices, large counts, phone numbers, account fields and
 * expandable text.
 */
package com.zalravan.law.utils;

import android.view.View;
import android.widget.TextView;

import com.zalravan.law.common.LawInitialize;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 文字的格式与校验
 */
public class StringUtils {

    /**
     * 价格保留两位小数，如 "12" 为 "12.00"；空或不是数字时为 "0.00"
     */
    public static String getPrice(String price) {
        try {
            // Rounds HALF_UP, e.g. "12.345" gives "12.35"; toPlainString avoids exponent notation
            // for large values.
            return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    public static String getPrice(double price) {
        // Goes through String.valueOf, so 0.1 is read as "0.1" rather than the longer binary value
        // that new BigDecimal(0.1) would give.
        return getPrice(String.valueOf(price));
    }

    /**
     * 报价输入框的格式：保留两位小数，未填时仍为空
     */
    public static String getDoublePrice(String price) {
        return price.isEmpty() ? price : getPrice(price);
    }

    /**
     * 保留两位小数，round 为 true 时四舍五入，否则舍去
     */
    public static String getDoubleRounding2(double value, boolean round) {
        // BigDecimal.valueOf uses the double's shortest decimal text. DOWN truncates toward zero,
        // e.g. 2.679 gives 2.67.
        return BigDecimal.valueOf(value).setScale(2, round ? RoundingMode.HALF_UP : RoundingMode.DOWN).toPlainString();
    }

    /**
     * 满一万以“w”为单位，如 12345 为 "1.23w"
     */
    public static String num2w(int num) {
        // 9999 stays "9999"; 10000 gives "1.00w".
        return num < 10000 ? String.valueOf(num) : getDoubleRounding2(num / 10000.0, false) + "w";
    }

    /**
     * 手机号中间四位隐去，如 138****5678
     */
    public static String exchangeStringPhone(String phone) {
        // A string shorter than 11 characters is returned as is. Otherwise the first three
        // characters and everything from index 7 on are kept around four asterisks.
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isMobile(String str) {
        return str.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String str) {
        return str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * 用户名：1～20 位字母或数字
     */
    public static boolean checkUserName(String str) {
        return str.matches("^[A-Za-z0-9]{1,20}$");
    }

    /**
     * 密码：6～12 位，字母与数字都有
     */
    public static boolean isLetterDigit(String str) {
        // The two lookaheads require a digit and a letter somewhere in the string; then the whole
        // string must be 6 to 12 letters or digits.
        return str.matches("^(?=.*[0-9])(?=.*[A-Za-z])[A-Za-z0-9]{6,12}$");
    }

    /**
     * 网页地址所带的字号参数（设置中的字号）
     */
    public static String changeOnlineTextSize() {
        return "?textSize=" + LawInitialize.allTextSizeType;
    }

    /**
     * 文字先只显示 maxLines 行；超出时显示展开按钮 btn（文字 expand），展开与收起由调用处处理
     */
    public static void showOrHideContent(TextView content, TextView btn, int maxLines, String expand) {
        content.setMaxLines(maxLines);
        btn.setText(expand);
        // Posted so the line count is read after the text has been laid out; before layout
        // getLineCount returns 0.
        content.post(() -> btn.setVisibility(content.getLineCount() > maxLines ? View.VISIBLE : View.GONE));
    }

    /**
     * 金额：满一万以“w”为单位，如 12345.6 为 "1.23w"，否则保留两位小数
     */
    public static String double2w(double num) {
        // Below 10000 the amount is truncated to two decimals, e.g. 9999.999 gives "9999.99".
        return num < 10000 ? getDoubleRounding2(num, false) : getDoubleRounding2(num / 10000, false) + "w";
    }
}
