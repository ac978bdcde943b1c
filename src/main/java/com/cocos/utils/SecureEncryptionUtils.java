/*
 * Encrypts and decrypts strings with AES in GCM mode, puts a random 12-byte IV in front of the
 * ciphertext, and Base64-encodes the result. It pairs this with RSA-OAEP so that a fresh AES key
 * can be wrapped for the holder of a key pair. The methods without a key argument call the WithKey
 * methods with the class's default key, and the object variants add a Gson JSON step on either
 * side. hybridEncrypt chains generateAESKey, encryptWithKey and rsaEncrypt, and hybridDecrypt
 * reverses it with rsaDecrypt and then decryptWithKey, so keys pass between steps as Base64 text.
 * Every member is static, and the methods share one SecureRandom and one Gson instance.
 */
package com.cocos.utils;

import android.util.Base64;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 安全增强版加解密工具类
 * 使用AES-256-GCM算法提供更强的安全性
 * 支持混合加密模式（AES+RSA）
 *
 */
public class SecureEncryptionUtils {
    private static final String DEFAULT_AES_KEY = "BASE64_AES_KEY_PLACEHOLDER";
    
    // 加密算法相关常量
    private static final String AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    /**
     * IV size in bytes. encryptWithKey writes exactly this many bytes before the ciphertext and
     * decryptWithKey reads back the same count, so both sides depend on it together.
     */
    private static final int GCM_IV_LENGTH = 12;
    /**
     * Authentication tag length in bits (16 bytes), which the cipher appends to every ciphertext.
     * Decryption must use the same value or the tag check fails.
     */
    private static final int GCM_TAG_LENGTH = 128;
    private static final int GCM_TAG_LENGTH_BYTES = 16;
    /**
     * With 2048-bit keys and OAEP over SHA-256, one rsaEncrypt call accepts at most 256 - 2*32 - 2
     * = 190 input bytes. A Base64 AES-256 key is 44 characters, well inside that limit.
     */
    private static final int RSA_KEY_SIZE = 2048;

    /**
     * 256 bits gives 32-byte keys. Standard providers reject AES key bytes that are not 16, 24 or
     * 32 long at Cipher.init, so a Base64 key that decodes to any other size fails there.
     */
    private static final int AES_KEY_SIZE = 256;


    /**
     * One generator is shared by IV creation, AES key generation and RSA key pair generation.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private static final Gson GSON = new Gson();

    public static String decrypt(String encryptedData) throws Exception {
        return decryptWithKey(DEFAULT_AES_KEY, encryptedData);
    }


    /**
     * Decrypts with the default key and hands the UTF-8 text to Gson. Malformed JSON throws from
     * Gson rather than from the cipher.
     */
    public static <T> T decryptToObject(String encryptedData, Type typeOfT) throws Exception {
        String jsonData = decrypt(encryptedData);
        return GSON.fromJson(jsonData, typeOfT);
    }

    /**
     * Expects the layout that encryptWithKey writes: Base64 of the IV followed by the ciphertext
     * with its tag. A wrong key or any altered byte makes doFinal throw because the GCM tag no
     * longer matches, so no partial plaintext is returned.
     */
    public static String decryptWithKey(String base64Key, String encryptedData) throws Exception {
        byte[] keyBytes = Base64.decode(base64Key, Base64.NO_WRAP);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] data = Base64.decode(encryptedData, Base64.NO_WRAP);
        // This check only protects the IV copy below. Input that is long enough for the IV but
        // lacks a full tag still fails, later, in doFinal.
        if (data.length < GCM_IV_LENGTH) {
            throw new IllegalArgumentException("Invalid encrypted data");
        }
        byte[] iv = new byte[GCM_IV_LENGTH];
        System.arraycopy(data, 0, iv, 0, iv.length);


        // Everything after the IV, including the trailing 16-byte tag, goes to the cipher as one
        // block.
        byte[] combined = new byte[data.length - GCM_IV_LENGTH];
        System.arraycopy(data, GCM_IV_LENGTH, combined, 0, combined.length);

        Cipher cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(GCM_TAG_LENGTH, iv));
        byte[] decrypted = cipher.doFinal(combined);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    public static String encrypt(String jsonData) throws Exception {
        return encryptWithKey(DEFAULT_AES_KEY, jsonData);
    }

    public static String encryptObject(Object object) throws Exception {
        String jsonData = GSON.toJson(object);
        return encrypt(jsonData);
    }

    /**
     * A new random IV on each call means the same text encrypts to different output each time.
     * Example: 5 UTF-8 bytes become 21 cipher bytes (5 plus the 16-byte tag), the 12-byte IV
     * brings that to 33 bytes, and Base64 turns those into 44 characters.
     */
    public static String encryptWithKey(String base64Key, String jsonData) throws Exception {
        byte[] keyBytes = Base64.decode(base64Key, Base64.NO_WRAP);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        byte[] iv = new byte[GCM_IV_LENGTH];
        SECURE_RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new GCMParameterSpec(GCM_TAG_LENGTH, iv));
        byte[] encrypted = cipher.doFinal(jsonData.getBytes(StandardCharsets.UTF_8));

        byte[] combined = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, combined, 0, iv.length);
        System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);

        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    /**
     * Returns the raw 32-byte key as Base64 without line breaks, the same form that encryptWithKey
     * and decryptWithKey decode.
     */
    public static String generateAESKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(AES_KEY_SIZE, SECURE_RANDOM);
        SecretKey secretKey = keyGenerator.generateKey();
        return Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP);
    }


    /**
     * Index 0 holds the public key in X.509 encoding and index 1 the private key in PKCS#8, which
     * are the formats rsaEncrypt and rsaDecrypt parse.
     */
    public static String[] generateRSAKeyPair() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(RSA_KEY_SIZE, SECURE_RANDOM);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();

        String publicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP);

        return new String[]{publicKey, privateKey};
    }


    /**
     * The RSA step returns the Base64 AES key text that hybridEncrypt wrapped, and decryptWithKey
     * decodes it again.
     */
    public static String hybridDecrypt(String rsaPrivateKey, String encryptedAESKey, String encryptedData) throws Exception {
        String aesKey = rsaDecrypt(rsaPrivateKey, encryptedAESKey);
        return decryptWithKey(aesKey, encryptedData);
    }

    /**
     * 混合加密（经典用法：用RSA公钥加密AES密钥，用AES加密数据）
     * @param rsaPublicKey RSA公钥（B64格式）
     * @param jsonData 要加密的JSON数据
     * @return 包含加密AES密钥和加密数据的结果对象
     */
    public static HybridEncryptionResult hybridEncrypt(String rsaPublicKey, String jsonData) throws Exception {
        // A new AES key is made on each call, so each result can only be decrypted with its own
        // wrapped key.
        String aesKey = generateAESKey();
        String encryptedData = encryptWithKey(aesKey, jsonData);
        // The key's Base64 text, not its raw bytes, is what gets RSA-encrypted, and hybridDecrypt
        // depends on getting that text back.
        String encryptedAESKey = rsaEncrypt(rsaPublicKey, aesKey);
        return new HybridEncryptionResult(encryptedAESKey, encryptedData);
    }

    /**
     * The key must be Base64 PKCS#8 bytes, and the data must come from the matching public key
     * under the same OAEP setting; otherwise doFinal throws.
     */
    public static String rsaDecrypt(String base64PrivateKey, String base64EncryptedData) throws Exception {
        byte[] keyBytes = Base64.decode(base64PrivateKey, Base64.NO_WRAP);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] encryptedData = Base64.decode(base64EncryptedData, Base64.NO_WRAP);
        byte[] decryptedData = cipher.doFinal(encryptedData);
        return new String(decryptedData, StandardCharsets.UTF_8);
    }

    /**
     * The text is encrypted as its UTF-8 bytes in a single RSA block, so it must stay within the
     * 190-byte limit that applies to 2048-bit keys.
     */
    public static String rsaEncrypt(String base64PublicKey, String data) throws Exception {
        byte[] keyBytes = Base64.decode(base64PublicKey, Base64.NO_WRAP);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encryptedData = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));

        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    /**
     * Holder returned by hybridEncrypt. Both values are Base64 text, and hybridDecrypt takes them
     * together with the matching private key.
     */
    public static class HybridEncryptionResult {
        private String encryptedAESKey;
        private String encryptedData;
        
        public HybridEncryptionResult(String encryptedAESKey, String encryptedData) {
            this.encryptedAESKey = encryptedAESKey;
            this.encryptedData = encryptedData;
        }
        
        public String getEncryptedAESKey() {
            return encryptedAESKey;
        }
        
        public String getEncryptedData() {
            return encryptedData;
        }

    }


    /**
     * Returns false if either argument is null, including when both are, and returns at once when
     * the byte lengths differ. For equal lengths it ORs the XOR of each byte pair into result, so
     * a mismatch does not end the loop early.
     */
    public static boolean secureEquals(String a, String b) {
        if (a == null || b == null) {
            return false;
        }

        byte[] aBytes = a.getBytes(StandardCharsets.UTF_8);
        byte[] bBytes = b.getBytes(StandardCharsets.UTF_8);

        if (aBytes.length != bBytes.length) {
            return false;
        }

        int result = 0;
        for (int i = 0; i < aBytes.length; i++) {
            result |= aBytes[i] ^ bBytes[i];
        }
        
        return result == 0;
    }

    public static class SecurityConfigChecker {
        public static boolean isUsingStrongAES() {
            try {
                // getMaxAllowedKeyLength returns Integer.MAX_VALUE when no limit applies, so the
                // check passes in that case too. Any exception counts as no strong AES.
                return Cipher.getMaxAllowedKeyLength("AES") >= AES_KEY_SIZE;
            } catch (Exception e) {
                return false;
            }
        }

        public static boolean isSecureRandomAvailable() {
            try {
                // Only tests whether a strong algorithm is configured. The instance is discarded
                // and SECURE_RANDOM is left unchanged.
                SecureRandom.getInstanceStrong();
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
    
}
