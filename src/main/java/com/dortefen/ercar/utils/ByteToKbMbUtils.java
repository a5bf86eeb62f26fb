/*
 * Turns byte counts into readable size strings in two styles: bytes2kb uses exact decimal division
 * with rounding up, and setSize uses binary unit thresholds with two-decimal formatting.
 */
package com.dortefen.ercar.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ByteToKbMbUtils {

    /**
     * Prints sample conversions; for example, 852800 bytes gives 852800 / 1024 = 832.8125, printed
     * as "832.81KB" followed by three spaces.
     */
    public static void main(String[] args) {
        System.out.println(setSize(36578304));
        System.out.println(setSize(1228800));
        System.out.println(setSize(2793472));
        System.out.println(setSize(852800));
        System.out.println(setSize(36578304));
        System.out.println(setSize(1228800));
        System.out.println(setSize(2793472));
    }

    /**
     * 字节转kb,Mb
     *
     * @param bytes
     * @return
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Rounds up at two decimals, so 1048577 bytes gives 1.01 rather than 1.00. Only values
        // above 1 are reported in MB, so exactly 1048576 bytes falls through to KB and prints
        // 1024.0KB.
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    /**
     * Takes an int, so sizes are limited to Integer.MAX_VALUE bytes, just under 2 GB.
     */
    public static String setSize(int size) {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        // Integer division picks the largest unit whose whole count is at least 1. For example,
        // 2793472 / 1048576 is 2, so the value is formatted as 2.6640625 -> "2.66", followed by MB
        // and three spaces.
        if (size / (1024 * 1024 * 1024) >= 1) {
            return df.format((float) size / (1024 * 1024 * 1024)) + "GB   ";
        }
        if (size / (1024 * 1024) >= 1) {
            return df.format((float) size / (1024 * 1024)) + "MB   ";
        }
        if (size / 1024 >= 1) {
            return df.format((float) size / 1024) + "KB   ";
        }
        return size + "B   ";
    }

}
