/*
 * Formats a price as text with exactly two decimals, truncating extra digits rather than rounding
 * them.
 */
package app.sytarex;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceFormatter {
    /**
     * 格式化价格
     */

    public static String formatPrice(BigDecimal price) {
        // 保留2位小数
        BigDecimal newPrice = price.setScale(2, BigDecimal.ROUND_DOWN);
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // 等于0 price则为0.00
        if (newPrice.compareTo(BigDecimal.ZERO) == 0) {
            return "0.00";
            // 大于0 且小于1 小数点前面补0
        } else if (newPrice.compareTo(BigDecimal.ZERO) > 0
                && newPrice.compareTo(BigDecimal.ONE) < 0) {
            // The "#.00" pattern drops the integer zero, so 0.567 truncates to 0.56, formats as
            // ".56" and gets "0" prepended to give "0.56".
            return "0" + decimalFormat.format(newPrice);
            // 其他情况
        } else {
            return decimalFormat.format(newPrice);
        }
    }

    /**
     * 格式化价格
     */

    public static String formatPriceText(String price) {
        // A string that is not a valid decimal makes the BigDecimal constructor throw
        // NumberFormatException.
        return formatPrice(new BigDecimal(price));
    }
}
