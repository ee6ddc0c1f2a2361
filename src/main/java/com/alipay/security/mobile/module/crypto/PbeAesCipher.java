package com.alipay.security.mobile.module.crypto;

import com.alipay.security.mobile.module.common.StringValidator;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class PbeAesCipher {
    public static String sampledText = "";

    public static String readSampledText() {
        String str = new String();
        for (int i = 0; i < sampledText.length() - 1; i += 4) {
            str = str + sampledText.charAt(i);
        }
        return str;
    }

    public static String encrypt(String str, String str2) {
        try {
            PBEKeySpec createKeySpec = createKeySpec(str);
            byte[] bytes = str2.getBytes();
            byte[] iv = getIv();
            SecretKey generateSecret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(createKeySpec);
            byte[] encoded = generateSecret.getEncoded();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(1, secretKeySpec, new IvParameterSpec(iv));
            byte[] salt = createKeySpec.getSalt();
            ByteBuffer allocate = ByteBuffer.allocate(instance.getOutputSize(bytes.length) + salt.length);
            allocate.put(salt);
            instance.doFinal(ByteBuffer.wrap(bytes), allocate);
            return toHex(allocate.array());
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            byte b = bArr[i];
            stringBuffer.append("0123456789ABCDEF".charAt((b >> 4) & 15)).append("0123456789ABCDEF".charAt(b & 15));
        }
        return stringBuffer.toString();
    }

    public static PBEKeySpec createKeySpec(String str) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class forName = Class.forName(new String(ByteDecoder.decode("amF2YS5zZWN1cml0eS5TZWN1cmVSYW5kb20=")));
        Object newInstance = forName.newInstance();
        byte[] bArr = new byte[16];
        Method method = forName.getMethod("nextBytes", new Class[]{bArr.getClass()});
        method.setAccessible(true);
        method.invoke(newInstance, new Object[]{bArr});
        return new PBEKeySpec(str.toCharArray(), bArr, 10, 128);
    }

    public static String decrypt(String str, String str2) {
        try {
            PBEKeySpec createKeySpec = createKeySpec(str);
            int length = str2.length() / 2;
            byte[] bArr = new byte[length];
            for (int i = 0; i < length; i++) {
                int i2 = i * 2;
                bArr[i] = Integer.valueOf(str2.substring(i2, i2 + 2), 16).byteValue();
            }
            byte[] iv = getIv();
            byte[] bArr2 = null;
            if (length > 16) {
                SecretKey generateSecret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(createKeySpec.getPassword(), Arrays.copyOf(bArr, 16), 10, 128));
                byte[] encoded = generateSecret.getEncoded();
                SecretKeySpec secretKeySpec = new SecretKeySpec(encoded, "AES");
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                instance.init(2, secretKeySpec, new IvParameterSpec(iv));
                bArr2 = instance.doFinal(bArr, 16, length - 16);
            }
            if (bArr2 == null) {
                throw new Exception();
            }
            String str3 = new String(bArr2);
            if (StringValidator.isValid(str3)) {
                return str3;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] getIv() {
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 48; i += 2) {
                sb.append("kk2ZuQmqOhdZUjbn/JrEFOjkwqLkKeaLJRI9SePwotQd=K=w".charAt(i));
            }
            return ByteDecoder.decode(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
