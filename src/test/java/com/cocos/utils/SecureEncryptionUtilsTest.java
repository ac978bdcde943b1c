/*
 * Robolectric tests of SecureEncryptionUtils: AES with a given key, RSA and hybrid round trips,
 * and the constant-time compare and config checks.
 */
package com.cocos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.AEADBadTagException;

@RunWith(RobolectricTestRunner.class)
public class SecureEncryptionUtilsTest {

    @Test
    public void aesWithAGivenKeyRoundTripsAndRejectsAnotherKey() throws Exception {
        String key = SecureEncryptionUtils.generateAESKey();
        String sealed = SecureEncryptionUtils.encryptWithKey(key, "{\"score\":12}");
        // Sealing the same text twice gives different output, so each call adds something random;
        // decrypting still gives the text back.
        assertNotEquals(sealed, SecureEncryptionUtils.encryptWithKey(key, "{\"score\":12}"));
        assertEquals("{\"score\":12}", SecureEncryptionUtils.decryptWithKey(key, sealed));

        String other = SecureEncryptionUtils.generateAESKey();
        // Another key fails the authenticated cipher's tag check with AEADBadTagException, not
        // with a wrong result.
        assertThrows(AEADBadTagException.class, () -> SecureEncryptionUtils.decryptWithKey(other, sealed));
        // Input that is not a proper sealed value fails with IllegalArgumentException before any
        // decryption.
        assertThrows(IllegalArgumentException.class, () -> SecureEncryptionUtils.decryptWithKey(key, "AAAA"));
    }

    @Test
    public void rsaAndHybridRoundTrip() throws Exception {
        // The encrypt calls use pair[0] as the public key and the decrypt calls use pair[1] as the
        // private key.
        String[] pair = SecureEncryptionUtils.generateRSAKeyPair();
        assertEquals("订单", SecureEncryptionUtils.rsaDecrypt(pair[1], SecureEncryptionUtils.rsaEncrypt(pair[0], "订单")));

        // Hybrid output has two parts, the RSA-encrypted AES key and the AES-encrypted data, and
        // both are needed to decrypt.
        SecureEncryptionUtils.HybridEncryptionResult result = SecureEncryptionUtils.hybridEncrypt(pair[0], "{\"id\":7}");
        assertEquals("{\"id\":7}", SecureEncryptionUtils.hybridDecrypt(pair[1], result.getEncryptedAESKey(), result.getEncryptedData()));
    }

    @Test
    public void secureEqualsAndConfigChecks() {
        assertTrue(SecureEncryptionUtils.secureEquals("token", "token"));
        assertFalse(SecureEncryptionUtils.secureEquals("token", "tokem"));
        // Strings of different lengths are unequal, not compared only up to the shorter one.
        assertFalse(SecureEncryptionUtils.secureEquals("token", "tok"));
        // Null never equals null here, so a missing value cannot match.
        assertFalse(SecureEncryptionUtils.secureEquals(null, null));
        assertTrue(SecureEncryptionUtils.SecurityConfigChecker.isUsingStrongAES());
        assertTrue(SecureEncryptionUtils.SecurityConfigChecker.isSecureRandomAvailable());
    }
}
