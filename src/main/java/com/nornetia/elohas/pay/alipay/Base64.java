/*
 * Encodes bytes as Base64 without line breaks; null input yields null.
 */
package com.nornetia.elohas.pay.alipay;

public final class Base64 {

    public static String encode(byte[] data) {
        return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
