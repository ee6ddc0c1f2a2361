/*
 * Decodes Base64 text with Android's default flags; malformed input throws
 * IllegalArgumentException.
 */
package com.alipay.security.mobile.module.crypto;

import android.util.Base64;

public final class ByteDecoder {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
