package com.caldania.buyears.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks and money formatting.
 */
public class ValidateUtil {

    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]+");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        return PHONE.matcher(phone).matches();
    }

    /**
     * Letters and digits only; callers check the length themselves.
     */
    public static boolean isPasswordValid(String password) {
        return PASSWORD.matcher(password).matches();
    }

    /**
     * Two decimals, e.g. 37.5 gives "37.50".
     */
    public static String formatMoney(double money) {
        return String.format(Locale.US, "%.2f", money);
    }
}
