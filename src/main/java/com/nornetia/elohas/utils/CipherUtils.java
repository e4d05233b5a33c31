/*
 * Static helpers for symmetric encryption, MD5 hashing, converting between bytes and text, and
 * building a TLS context that trusts a given set of certificates. The AES pair encrypts to Base64
 * text and decrypts from it, with a key made directly from the secret's bytes. encryptWithKey and
 * decryptWithKey take any Key and algorithm name and convert through StringUtils. md5 writes
 * lower-case hex and bytesToHex writes upper-case hex.
 */
package com.nornetia.elohas.utils;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * desc   : 加密相关
 */
public final class CipherUtils {

    /**
     * AES加密模式
     */
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS7Padding";

    /**
     * AES加密算法
     *
     * @param content
     * @return
     */
    public static String encryptAes(String secretKey, String content) {
        byte[] bts = null;
        try {
            Key key = buildAesKey(secretKey);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Content is encoded with the platform default charset; Base64.DEFAULT output breaks
            // lines every 76 characters and ends with a newline.
            bts = cipher.doFinal(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(bytesToBase64(bts));
    }

    /**
     * AES解密算法
     *
     * @param content
     * @return
     */
    public static String decryptAes(String secretKey, String content) {
        byte[] result = null;
        try {
            Key key = buildAesKey(secretKey);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            result = cipher.doFinal(base64ToBytes(content));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // trim strips leading and trailing characters up to the space character, NUL padding
        // included.
        return new String(result).trim();
    }

    /**
     * AES通过secretKey获得Key
     */
    private static Key buildAesKey(String secretKey) throws Exception {
        Key key = null;
        try {
            // The secret's raw bytes become the key, so their length must be 16, 24 or 32 bytes
            // for AES; any other length fails at cipher.init.
            key = new SecretKeySpec(secretKey.getBytes(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return key;
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Negative bytes are shifted into 0..255, and values below 16 get a leading zero: byte
            // -1 becomes 255 and prints FF, and byte 10 prints 0A.
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital).toUpperCase());
        }
        return md5str.toString();
    }

    /**
     * 字节数组转Base64编码
     *
     * @param bytes
     * @return
     */
    public static String bytesToBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 16进制字符串转字节数组
     *
     * @param hex
     * @return
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() < 1) {
            return null;
        } else {
            // Each pair of characters becomes one byte, high digit first: "1F" gives 1*16 + 15 =
            // 31. An empty string returns null, an odd trailing character is dropped, and a
            // non-hex character throws NumberFormatException.
            byte[] result = new byte[hex.length() / 2];
            for (int i = 0; i < hex.length() / 2; i++) {
                int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }

    /**
     * Base64编码字符串转字节数组
     *
     * @param base64
     * @return
     */
    public static byte[] base64ToBytes(String base64) {
        // Accepts the line-broken output that bytesToBase64 produces.
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * MD5加密算法 小写
     *
     * @param string
     * @return
     */
    public static String md5(String string) {
        byte[] hash = null;
        try {
            // Hashes the UTF-8 bytes; if either checked exception occurs, the method returns an
            // empty string instead of throwing.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (hash == null) {
            return "";
        }
        // 字节数组转16进制字符串 小写
        StringBuilder hex = new StringBuilder(2 * hash.length);
        for (byte b : hash) {
            // b & 0xFF reads the byte as unsigned, and the zero padding keeps the result at 32
            // characters for the 16-byte digest.
            if ((b & 0xFF) < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * @param cipherStr 加密串
     * @param key       密钥
     * @param algorithm 加密算法类型
     * @return 解密串
     * @throws Exception
     */
    public static String decryptWithKey(String cipherStr, Key key, String algorithm) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The ciphertext text goes through StringUtils.stringToBytes and the plaintext is read as
        // UTF-8; the key and algorithm string must match those used for encryption.
        byte[] plainBytes = cipher.doFinal(StringUtils.stringToBytes(cipherStr));
        return new String(plainBytes, "utf8");
    }

    /**
     * @param plainText   明文
     * @param key         密钥
     * @param algorithm   算法类型
     * @return
     * @throws Exception
     */
    public static String encryptWithKey(String plainText, Key key, String algorithm) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encryptBytes = cipher.doFinal(plainText.getBytes("utf8"));
        // Encrypts the UTF-8 bytes and converts the result to text with StringUtils.bytesToString.
        return StringUtils.bytesToString(encryptBytes);
    }

    /**
     * DES通过secretKey获得Key
     */
    public static Key buildDesKey(byte[] secretKey) throws Exception {
        // DESKeySpec uses the first 8 bytes of secretKey and throws if fewer than 8 are given.
        DESKeySpec keySpec = new DESKeySpec(secretKey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(keySpec);
    }

    /**
     * 创建SSLContext为https请求建立安全连接, 验证受信任的证书
     *
     * @param certificates 证书列表
     * @return
     */
    public static SSLContext createSslContext(InputStream... certificates) {
        // Any failure, such as a stream that is not a valid X.509 certificate, makes the method
        // return null.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null) sets up an empty keystore so that entries can be added to it.
            keyStore.load(null);

            int index = 0;
            for (InputStream certificate : certificates) {
                // Certificates are stored under the aliases "0", "1" and so on, in argument order,
                // and each stream is closed after it is read.
                String certificateAlias = Integer.toString(index++);
                Certificate cert = certificateFactory.generateCertificate(certificate);
                keyStore.setCertificateEntry(certificateAlias, cert);
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Create an SSLContext that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The trust manager is backed only by the certificates given here, so the platform's
            // default trusted roots are not included.
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
