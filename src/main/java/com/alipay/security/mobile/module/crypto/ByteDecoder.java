package com.alipay.security.mobile.module.crypto;

import java.util.Base64;

public final class ByteDecoder {

    public static byte[] decode(String str) {
        return Base64.getDecoder().decode(str);
    }
}
