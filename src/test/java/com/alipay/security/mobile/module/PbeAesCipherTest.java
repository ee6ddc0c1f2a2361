package com.alipay.security.mobile.module;

import static org.junit.Assert.*;

import com.alipay.security.mobile.module.crypto.PbeAesCipher;
import org.junit.Test;

public class PbeAesCipherTest {
    static final String TEXT = "device=abc; token=0123456789abcdef; time=1700000000; ver=3.2.1";

    @Test
    public void roundTripGivesTextBackWithSaltedUpperHex() {
        String hex = PbeAesCipher.encrypt("pw", TEXT);
        assertTrue(hex.matches("[0-9A-F]+"));
        assertNotEquals(hex.substring(0, 32), PbeAesCipher.encrypt("pw", TEXT).substring(0, 32));
        assertEquals(TEXT, PbeAesCipher.decrypt("pw", hex));
    }

    @Test
    public void wrongPasswordOrBadInputGivesNull() {
        String hex = PbeAesCipher.encrypt("pw", TEXT);
        assertNull(PbeAesCipher.decrypt("other", hex));
        assertNull(PbeAesCipher.decrypt("pw", "zz" + hex.substring(2)));
        assertNull(PbeAesCipher.decrypt("pw", hex.substring(0, 32)));
    }

    @Test
    public void readSampledTextTakesEveryFourthCharacter() {
        PbeAesCipher.sampledText = "a123b123c123d";
        assertEquals("abc", PbeAesCipher.readSampledText());
    }
}
