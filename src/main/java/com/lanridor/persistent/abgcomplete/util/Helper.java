/*
 * Rounding, formatting and screen-unit helpers; Formula uses round1Digit, round2Digit and round on
 * its results.
 */
package com.lanridor.persistent.abgcomplete.util;

import android.content.res.Resources;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Helper {


    public static double round2Digit(double value) {
        // Scales by 100, rounds half up to a long and scales back: 22.256 becomes 22.26.
        return Math.round(value * 100.0) / 100.0;
    }

    public static double round1Digit(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    public static String format1D(double value) {
        return new DecimalFormat("#0.0").format(value);

    }

    public static String format2D(double value) {
        return new DecimalFormat("#0.00").format(value);

    }

    public static double round(double value, int precision) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP rounds that value rather
        // than its decimal text.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(precision, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static double roundd(double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        // A negative precision is rejected above because the long cast would turn the fractional
        // power into 0.
        long factor = (long) Math.pow(10, precision);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public static String getTextData(int data) {
        // Values below 10 get a leading zero: 5 becomes "05".
        return data < 10 ? "0" + data : "" + data;
    }

    public static String getTextData(double data) {
        return data < 10 ? "0" + data : "" + data;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates: 10 dp at density 2.75 gives 27 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }


}
