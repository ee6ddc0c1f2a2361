/*
 * Blank means null, empty or all whitespace, so " \t" is blank. Valid means not blank and free of
 * control characters, except whitespace ones such as tab or newline, which pass.
 */
package com.alipay.security.mobile.module.common;

public final class StringValidator {

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValid(String str) {
        if (isBlank(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isISOControl(c) && !Character.isWhitespace(c)) {
                return false;
            }
        }
        return true;
    }
}
