package com.sellenex.util;

import java.util.regex.Pattern;

/**
 * String checks.
 */
public class StringUtil {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    public static boolean checkPhoneNum(String phone) {
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
