/*
 * Computes a lowercase hex HMAC-SHA256 of a string, keyed with the UTF-8 bytes of the stored
 * secret, and also exposes the access key id it was built with.
 */
package com.samsung.android.mas.internal.utils.security;

import com.samsung.android.mas.internal.utils.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MessageDigest {
    private static final String TAG = MessageDigest.class.getSimpleName();
    private final String accessKeyId;
    private final String secretKey;

    public MessageDigest(String accessKeyId, String secretKey) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
    }

    public String getDigest(String message) {
        String digest = null;
        // Returns null for a null message or when the MAC cannot be set up; DownloadJob then gets
        // a null cache key.
        if (message != null) {
            try {
                Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
                SecretKeySpec sec_key = new SecretKeySpec(secretKey.getBytes("utf-8"), "HmacSHA256");
                sha256_HMAC.init(sec_key);
                byte[] bytes = sha256_HMAC.doFinal(message.getBytes("utf-8"));

                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Masking with 0xFF maps the signed byte to 0..255 and one-digit results get a
                    // leading zero, e.g. byte -1 gives "ff" and byte 10 gives "0a", so the 32-byte
                    // MAC gives 64 characters.
                    String hexString = Integer.toHexString(0xFF & b);
                    if (hexString.length() == 1) sb.append('0');
                    sb.append(hexString);
                }
                digest = sb.toString();
            } catch (InvalidKeyException | NoSuchAlgorithmException | UnsupportedEncodingException e) {
                Log.e(TAG, e);
            }
        }
        return digest;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }
}
