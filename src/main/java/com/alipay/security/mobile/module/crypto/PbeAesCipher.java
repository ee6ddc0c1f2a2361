/*
 * Encrypts and decrypts strings with AES in CBC mode. The key is derived from a password by PBKDF2
 * with HMAC-SHA1, using 10 iterations and a 128-bit length. encrypt draws a fresh 16-byte salt
 * through createKeySpec, puts it in front of the ciphertext and hex-encodes the whole with toHex.
 * decrypt reads the salt back from the first 16 bytes and derives the key again. Both take the IV
 * from getIv, which builds the same value from a constant on each call, so only the salt varies
 * between encryptions, and any failure in either direction yields null.
 */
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

    /**
     * Keeps every fourth character of sampledText, starting at index 0, while the index is below
     * length minus one. So "abcdefgh" gives "ae", and an empty or one-character field gives "".
     */
    public static String readSampledText() {
        String str = new String();
        for (int i = 0; i < sampledText.length() - 1; i += 4) {
            str = str + sampledText.charAt(i);
        }
        return str;
    }

    public static String encrypt(String password, String text) {
        try {
            PBEKeySpec keySpec = createKeySpec(password);
            // Uses the platform default charset, as the new String in decrypt does, so both sides
            // must run with the same charset.
            byte[] bytes = text.getBytes();
            SecretKey secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec);
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(getIv()));
            byte[] salt = keySpec.getSalt();
            // Sized exactly for the salt plus the padded ciphertext. With PKCS5 padding, 5
            // plaintext bytes pad to 16, so the buffer holds 32 bytes and the result is 64 hex
            // characters.
            ByteBuffer buffer = ByteBuffer.allocate(cipher.getOutputSize(bytes.length) + salt.length);
            buffer.put(salt);
            // The salt was put first, so the ciphertext lands right after it, at offset 16.
            cipher.doFinal(ByteBuffer.wrap(bytes), buffer);
            return toHex(buffer.array());
        } catch (Exception e) {
            // Any failure ends here, including a null password or text.
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Writes the high nibble, then the low nibble, each masked to 0 to 15. Byte -1 gives
            // "FF" and byte 0x3A gives "3A".
            stringBuffer.append("0123456789ABCDEF".charAt((b >> 4) & 15)).append("0123456789ABCDEF".charAt(b & 15));
        }
        return stringBuffer.toString();
    }

    public static PBEKeySpec createKeySpec(String password) throws UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The class name is decoded at runtime by ByteDecoder, and the new instance's
        // nextBytes(byte[]) is called by reflection to fill the salt.
        Class forName = Class.forName(new String(ByteDecoder.decode("amF2YS5zZWN1cml0eS5TZWN1cmVSYW5kb20=")));
        Object newInstance = forName.newInstance();
        byte[] salt = new byte[16];
        Method method = forName.getMethod("nextBytes", new Class[]{salt.getClass()});
        method.setAccessible(true);
        method.invoke(newInstance, new Object[]{salt});
        // decrypt's rebuilt spec must use these same 10 iterations and 128-bit length.
        return new PBEKeySpec(password.toCharArray(), salt, 10, 128);
    }

    public static String decrypt(String password, String hex) {
        try {
            // Only this spec's password is used; its random salt is replaced by the one read from
            // the input.
            PBEKeySpec keySpec = createKeySpec(password);
            // An odd trailing hex digit is dropped by the integer division. A pair that is not hex
            // throws NumberFormatException, which is caught below.
            int length = hex.length() / 2;
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
            }
            byte[] plain = null;
            // Input of 16 bytes or fewer holds no ciphertext, so it falls through to null.
            if (length > 16) {
                SecretKey secretKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(keySpec.getPassword(), Arrays.copyOf(bytes, 16), 10, 128));
                SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getEncoded(), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(getIv()));
                plain = cipher.doFinal(bytes, 16, length - 16);
            }
            if (plain == null) {
                throw new Exception();
            }
            String text = new String(plain);
            // The plaintext is returned only if StringValidator.isValid accepts it. Otherwise, and
            // on any exception such as a padding failure, the result is null.
            if (StringValidator.isValid(text)) {
                return text;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] getIv() {
        try {
            StringBuilder sb = new StringBuilder();
            // Takes the 24 characters at even indexes 0 through 46 of the constant and passes them
            // to ByteDecoder.decode.
            for (int i = 0; i < 48; i += 2) {
                sb.append("kk2ZuQmqOhdZUjbn/JrEFOjkwqLkKeaLJRI9SePwotQd=K=w".charAt(i));
            }
            return ByteDecoder.decode(sb.toString());
        } catch (Exception e) {
            // On failure this returns null, which the IvParameterSpec constructors in encrypt and
            // decrypt reject, so both end in their null result.
            e.printStackTrace();
            return null;
        }
    }
}
