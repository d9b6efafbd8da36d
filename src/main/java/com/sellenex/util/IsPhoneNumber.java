package com.sellenex.util;

import java.util.regex.Pattern;

/**
 * Mobile number check.
 */
public class IsPhoneNumber {

    /** True for 11 digits starting with 1 and a second digit 3-9, e.g. 13812345678. */
    public static boolean isMobileNum(String mobiles) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }
}
