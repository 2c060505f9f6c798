/*
 * Checks a PIN and decrypts backup files using keys derived from a PIN or stored user password
 * plus the session key held by MetaManager. encryptPin turns the PIN and current session key into
 * a hex key string with PBKDF2. It then encrypts the fixed ORIGINAL_CODE text with that string as
 * salt and stores both results through MetaManager. isValid repeats the derivation, decrypts the
 * stored text and compares it with an expected value. decryptFile and decryptStream read an IV
 * header, build an AES-128 key from the SHA-256 hash of a derived hex string and stream the
 * plaintext out. decryptStream overwrites the cipher, key string and key fields on each call, so
 * later key methods see the latest call's values.
 */
package com.samsung.knox.securefolder.backuprestore.smartswitch;

import android.util.Log;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class SSEncryptPassword {
    private final String TAG = getClass().getSimpleName();
    private static final String PBKDF2_ALGORIGHTM = "PBKDF2WithHmacSHA1";
    private static final String SECRET_KEY_SPEC_ALGORITHM = "AES";
    private static final String CIPER_ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final String ENCODING = "UTF-8";
    private static final int NUM_OF_ITERATIONS = 1000;
    /**
     * Size is in bits, so PBKDF2 yields 32 bytes, used as an AES-256 key or turned into 64 hex
     * characters.
     */
    private static final int KEY_SIZE = 256;
    /**
     * All 45 characters are ASCII, so PKCS5 pads the text to 48 bytes; with the 16-byte IV the
     * stored value is 64 bytes, or 88 Base64 characters.
     */
    public final String ORIGINAL_CODE = "SmartSwitchMobileTestText0192837465)(*&^%$#@!";
    private byte[] salt;
    private SecretKeySpec secretKey;
    private Cipher cipher;
    /**
     * Set by decryptStream and read by both key generators, which fail with a NullPointerException
     * if it has not been set.
     */
    private String securityPassword;

    /**
     * The key string is derived from the session key as it was before this call, and only
     * afterwards does setSessionKey replace that session key with the derived hex string.
     */
    public void encryptPin(String pin) {
        String keyStr = generateEncKeyStr(pin,
                MetaManager.getInstance(SFApplication.getAppContext()).getSessionKey());

        // The PIN is the PBKDF2 password and the bytes of the hex key string are the salt.
        String code = getEncodedCode(pin, keyStr);

        MetaManager.getInstance(SFApplication.getAppContext()).setEncodedText(code);
        MetaManager.getInstance(SFApplication.getAppContext()).setSessionKey(keyStr);
    }

    /**
     * Null inputs become empty strings, and any failure returns null instead of throwing.
     */
    public String getEncodedCode(String pin, String keyStr) {
        try {
            return encrypt(ORIGINAL_CODE, pin != null? pin : "", keyStr != null? keyStr : "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A fresh random IV is drawn on every call, so the same inputs give a different Base64 result
     * each time.
     */
    private static String encrypt(String toEncrypt, String userPassword, String sessionKeyString) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_ALGORIGHTM);
        KeySpec spec = new PBEKeySpec(userPassword.toCharArray(), sessionKeyString.getBytes(), NUM_OF_ITERATIONS, KEY_SIZE);
        SecretKey keyTmp = keyFactory.generateSecret(spec);
        SecretKey secretKey = new SecretKeySpec(keyTmp.getEncoded(), SECRET_KEY_SPEC_ALGORITHM);

        Cipher cipher = Cipher.getInstance(CIPER_ALGORITHM);
        int ivSize = cipher.getBlockSize();
        byte[] iv = new byte[ivSize];
        SecureRandom random = new SecureRandom();
        random.nextBytes(iv);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        byte[] encrypted = cipher.doFinal(toEncrypt.getBytes(ENCODING));

        // The IV is prepended to the ciphertext
        byte[] encryptedWithSalt = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, encryptedWithSalt, 0, iv.length);
        System.arraycopy(encrypted, 0, encryptedWithSalt, iv.length, encrypted.length);

        // NO_WRAP keeps the output on one line, and decrypt decodes with the same flag.
        byte[] base64 = android.util.Base64.encode(encryptedWithSalt, android.util.Base64.NO_WRAP);

        return new String(base64, ENCODING);
    }

    /**
     * Returns null when key derivation fails, and callers pass that null on.
     */
    private String generateEncKeyStr(String userPassword, String sessionKeyString) {
        byte[] key = generateEncKeyByte(userPassword, sessionKeyString);

        if (key != null)
            return byteArrayToHexStr(key);
        else
            return null;
    }

    /**
     * Null arguments are replaced with empty values. The salt uses the platform default charset,
     * as encrypt and decrypt also do.
     */
    private byte[] generateEncKeyByte(String userPassword, String sessionKeyString) {
        if(sessionKeyString == null){
            sessionKeyString = "";
        }

        char[] userPasswordCharArr;
        byte[] saltByteArr;

        userPasswordCharArr = (userPassword == null) ? "".toCharArray() : userPassword.toCharArray();
        saltByteArr = sessionKeyString.getBytes();
        return generateEncKeyByte(userPasswordCharArr, saltByteArr);
    }

    /**
     * Only the two checked key-spec exceptions are caught; on either one the method logs and
     * returns null.
     */
    private byte[] generateEncKeyByte(char[] userPassword, byte[] sessionKey) {
        if (userPassword == null) {
            userPassword = "".toCharArray();
        }
        if (sessionKey == null) {
            sessionKey = "".getBytes();
        }
        byte[] key = null;

        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_ALGORIGHTM);

            KeySpec spec = new PBEKeySpec(userPassword, sessionKey, NUM_OF_ITERATIONS, KEY_SIZE);

            SecretKey secretKey = keyFactory.generateSecret(spec);

            key = secretKey.getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            KnoxLog.f(TAG, "generateEncKeyStr exception : " + Log.getStackTraceString(e));
        }

        return key;
    }

    private String byteArrayToHexStr(byte[] ba)
    {
        int i;
        char[] ret = new char[ba.length * 2];

        for (i = 0; i < ba.length; i++)
        {
            // Masking before the shift keeps the high nibble in 0..15 even for negative bytes. For
            // 0xA7 (-89), upper is 10, giving 10+65-10=65 'A', and lower is 7, giving 7+48 '7', so
            // the pair is "A7" with uppercase digits.
            int upper = ((ba[i] & 0xF0) >> 4);
            int lower = ((byte) 0x0F & ba[i]);

            ret[i * 2] = (char) ((upper < 10) ? (upper + 48) : ((upper + 65) - 10));
            ret[(i * 2) + 1] = (char) ((lower < 10) ? (lower + 48) : ((lower + 65) - 10));
        }

        return new String(ret);
    }

    /**
     * Any null argument returns false without trying to decrypt.
     */
    public boolean isValid(String pin, String sessionKey, String encodedText, String original) {
        if (pin == null || sessionKey == null || encodedText == null || original == null) {
            KnoxLog.d(TAG, String.format("isValid invalid params (null) %b, %b, %b, %b",
                    pin == null, sessionKey == null, encodedText == null, original == null));
            return false;
        }

        try {
            // Same derivation as encryptPin: the PIN plus sessionKey give the hex salt. A wrong
            // PIN usually throws BadPaddingException, which is caught here as false; if the
            // padding happens to be valid, the text will not match.
            String decoded = decrypt(encodedText, pin, generateEncKeyStr(pin, sessionKey));
            boolean matched = original.equals(decoded);
            KnoxLog.d(TAG, String.format("isValid matched[%b]", matched));
            return matched;
        } catch (Exception e) {
            KnoxLog.d(TAG, "isValid : " + Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Expects the layout written by encrypt: IV first, then ciphertext.
     */
    private static String decrypt(String toDecrypt, String userPassword, String sessionKeyString) throws Exception {
        /* Derive the key */
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_ALGORIGHTM);

        KeySpec spec = new PBEKeySpec(userPassword.toCharArray(), sessionKeyString.getBytes(), NUM_OF_ITERATIONS, KEY_SIZE);

        SecretKey keyTmp = keyFactory.generateSecret(spec);

        SecretKey secretKey = new SecretKeySpec(keyTmp.getEncoded(), SECRET_KEY_SPEC_ALGORITHM);

        /* Decrypt the message, given derived key and initialization vector. */
        Cipher cipher = Cipher.getInstance(CIPER_ALGORITHM);

        byte[] encrypted = android.util.Base64.decode(toDecrypt.getBytes(ENCODING), android.util.Base64.NO_WRAP);

        int ivSize = cipher.getBlockSize();
        byte[] iv = new byte[ivSize];
        // Input shorter than one block makes this length negative and throws, which isValid turns
        // into false.
        byte[] content = new byte[encrypted.length - iv.length];
        System.arraycopy(encrypted, 0, iv, 0, iv.length);
        System.arraycopy(encrypted, iv.length, content, 0, content.length);

        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

        byte[] plainBytes = cipher.doFinal(content);

        // The bytes are decoded with the platform default charset, while encrypt encoded them as
        // UTF-8; the two agree for ASCII text such as ORIGINAL_CODE.
        return new String(plainBytes);
    }

    /**
     * Returns JSON with "ret" set to 1 on success or 0 on failure and "error_msg" holding "No
     * Error" or the exception message.
     */
    public JSONObject decryptFile(File src, File des) {
        JSONObject resultJson = new JSONObject();
        int successCode = 0;
        String error = "No Error";

        InputStream fis = null;
        OutputStream fos = null;
        InputStream cis = null;

        try {
            fis = new FileInputStream(src);
            cis = decryptStream(fis);
            // Null means the first read returned no bytes, so the file has no IV.
            if (cis == null) throw new IOException("Encrypted file has no IV header");

            fos = new FileOutputStream(des);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = cis.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, len);
            }
            // Reached only after the whole plaintext is written, so the source is deleted only on
            // success. A failure keeps the source and may leave a partial destination.
            successCode = 1;
            src.delete();
        } catch (BadPaddingException | InvalidKeySpecException | UnsupportedEncodingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            error = e.getMessage();
            DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable
                    (System.currentTimeMillis(), "[" + TAG +"] " + "Error Message during Decryption: "+ error);
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
            DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable
                    (System.currentTimeMillis(), "[" + TAG +"] " + "Error Message during Decryption: "+ error);
        } finally {
            // Closes output first, then the cipher stream, then the underlying file stream. If one
            // close throws, the later ones are skipped.
            try {
                if (fos != null) fos.close();
                if (cis != null) cis.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Built after the streams are closed, so the result reflects the copy outcome, not close
        // failures.
        try {
            resultJson.put("ret", successCode);
            resultJson.put("error_msg", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultJson;
    }

    /**
     * The key string comes from the stored user password, not the PIN, with the current session
     * key as salt.
     */
    public InputStream decryptStream(InputStream is) throws Exception {
        CipherInputStream cis = null;
        cipher = Cipher.getInstance(CIPER_ALGORITHM);

        byte[] iv = new byte[cipher.getBlockSize()];
        String sessionKeyString = MetaManager.getInstance(SFApplication.getAppContext()).getSessionKey();
        securityPassword = generateEncKeyStr(
                MetaManager.getInstance(SFApplication.getAppContext()).getUserPassword(),
                sessionKeyString);

        // read may return fewer bytes than the IV needs, for example 5 of 16. readFully then
        // fetches the remaining 11 and throws EOFException if the stream ends first. A result of
        // -1 or 0 returns null.
        int length = is.read(iv);
        if(!(length > 0)) {
            return null;
        }
        new DataInputStream(is).readFully(iv, length, iv.length - length);

        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // Must follow the assignment of securityPassword above, because the key is hashed from it.
        secretKey = generateSHA256SecretKey();

        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        // The caller owns the returned stream, which decrypts lazily as it is read, starting just
        // past the IV.
        cis = new CipherInputStream(is, cipher);
        return cis;
    }

    /**
     * Reads securityPassword and the salt field. It uses the same PBKDF2 settings as the
     * constants, giving a 32-byte AES key.
     */
    public SecretKeySpec generatePBKDF2SecretKey() throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        char[] userPasswordCharArr = securityPassword.toCharArray();

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_ALGORIGHTM);

        KeySpec spec = new PBEKeySpec(userPasswordCharArr, salt, 1000, 256);

        SecretKey secretKey = keyFactory.generateSecret(spec);

        return new SecretKeySpec(secretKey.getEncoded(), "AES");
    }

    /**
     * Hashes the UTF-8 bytes of the 64-character key string and keeps the first 16 of the 32
     * digest bytes, giving an AES-128 key.
     */
    public SecretKeySpec generateSHA256SecretKey() throws Exception {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(securityPassword.getBytes(StandardCharsets.UTF_8));

        int keyLen = 128 / 8;
        byte[] hashByteArr = sha256.digest();
        byte[] keyByteArr = new byte[keyLen];
        System.arraycopy(hashByteArr, 0, keyByteArr, 0, keyLen);

        return new SecretKeySpec(keyByteArr, "AES");
    }

    /**
     * Returns 16 new random bytes on each call and does not store them in the salt field.
     */
    public byte[] generateEncryptSalt() throws NoSuchAlgorithmException {
        // Random salt
        SecureRandom random = new SecureRandom();
        byte bytes[] = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }
}
