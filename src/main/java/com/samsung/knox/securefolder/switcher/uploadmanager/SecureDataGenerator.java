/*
 * Encrypts and decrypts network payloads with AES in CBC mode, and encrypts a random session
 * secret with an RSA public key. Results are passed as Base64 strings without line wrapping.
 * getEncryptedNetworkData cuts its IV from the same random array that getEncryptedAESSessionKey
 * encrypts. getDecryptedNetworkData decrypts with that IV plus one, read as a 128-bit number. Each
 * of the three public methods catches exceptions, logs them and returns null.
 */
package com.samsung.knox.securefolder.switcher.uploadmanager;

import android.util.Base64;

import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageMonitorService;
import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureDataGenerator {
    private final static String AES256ALGORITHM = "AES/CBC/PKCS7Padding";

   public SecureDataGenerator() {
    }

    /**
     * Decodes the Base64 input, decrypts it and builds a String with the default charset, which
     * matches getBytes() in getEncryptedNetworkData. A null from decrypt256 makes new String
     * throw, and the catch turns that into a null result.
     */
    public String getDecryptedNetworkData(String mCryptoData, IvParameterSpec mIvParameterSpec, Key mKey) {
        String mResult;
        try {
            byte[] mDByteCryptoData = Base64.decode(mCryptoData.getBytes(), Base64.NO_WRAP);
            byte[] msgArr = decrypt256(mKey, mIvParameterSpec, mDByteCryptoData);
            mResult = new String(msgArr);
        } catch (Exception mEx) {
            mResult = null;
            KnoxLog.d("KnoxUsageLogPro","Exception"+ mEx);
        }
        return mResult;
    }

    /**
     * Rebuilds the key as a SecretKeySpec from its encoded bytes and algorithm, and uses the IV
     * exactly as given. Returns null after logging any of the listed crypto exceptions.
     */
    private byte[] encrypt256(Key mKey, IvParameterSpec mIvParameterSpec, byte[] mData) {
        byte[] mCipherData = null;
        try {
            SecretKeySpec mSecretKey = new SecretKeySpec(mKey.getEncoded(), mKey.getAlgorithm());
            Cipher mCipher = Cipher.getInstance(AES256ALGORITHM);
            mCipher.init(Cipher.ENCRYPT_MODE, mSecretKey, mIvParameterSpec);
            mCipherData = mCipher.doFinal(mData);
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException |
                BadPaddingException | NoSuchPaddingException exp) {
            KnoxLog.d("KnoxUsageLogPro","Exception"+ exp);
        }
        return mCipherData;
    }

    /**
     * Works like encrypt256, except that the IV is replaced by getChangedIV first. The ciphertext
     * must therefore have been produced under the caller's IV incremented by one.
     */
    private byte[] decrypt256(Key mKey, IvParameterSpec mIvParameterSpec, byte[] mData) {
        byte[] mCipherData = null;
        try {
            SecretKeySpec mSecretKey = new SecretKeySpec(mKey.getEncoded(), mKey.getAlgorithm());
            Cipher mCipher = Cipher.getInstance(AES256ALGORITHM);
            mIvParameterSpec = getChangedIV(mIvParameterSpec);
            mCipher.init(Cipher.DECRYPT_MODE, mSecretKey, mIvParameterSpec);
            mCipherData = mCipher.doFinal(mData);
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException
                | BadPaddingException | NoSuchPaddingException exp) {
            KnoxLog.d("KnoxUsageLogPro","Exception"+ exp);
        }
        return mCipherData;
    }

    /**
     * Reads the 16 IV bytes as a signed big-endian number, adds one and writes the sum back as
     * exactly 16 bytes. For example, 00..00 05 becomes 00..00 06: toByteArray gives {06}, which is
     * copied into the last slot.
     */
    private IvParameterSpec getChangedIV(IvParameterSpec mIvSpec) {
        BigInteger mIV = new BigInteger(mIvSpec.getIV());
        BigInteger mNewIV = mIV.add(BigInteger.ONE);
        byte[] srcIV = mNewIV.toByteArray();
        byte[] destIV = new byte[16];
        // A negative sum fills the leading bytes with 0xFF to keep its sign. For example, FF..FF
        // FE is -2; adding one gives -1, toByteArray gives {FF}, and the IV becomes all FF.
        if (mNewIV.signum() < 0) {
            Arrays.fill(destIV, (byte) 0xFF);
        }

        // toByteArray drops redundant sign bytes, so a short result is right-aligned behind sign
        // bytes. A result longer than 16 bytes keeps only its last 16.
        if (srcIV.length <= destIV.length) {
            System.arraycopy(srcIV, 0, destIV, destIV.length-srcIV.length, srcIV.length);
        } else {
            // This branch is reached only when the sum needs 17 bytes. For example, 7F FF..FF plus
            // one is 2^127, encoded as 00 80 00..00; keeping the last 16 bytes gives 80 00..00.
            System.arraycopy(srcIV, srcIV.length - 16, destIV, 0, 16);
        }
        return new IvParameterSpec(destIV);
    }

    /**
     * RSA-encrypts randomarray with PKCS#1 v1.5 padding, using the public key that PublicKeyReader
     * returns for a ship or non-ship build. The input may be at most the modulus length minus 11
     * bytes; a longer input makes doFinal throw, and the method returns null.
     */
    public String getEncryptedAESSessionKey(byte[] randomarray, Constants.PUBSerialNumber mPUBSerialNumber){
        String mResult;
        try {
            final PublicKey mPublicKey = PublicKeyReader.getKey(KnoxUsageUtils.isProductShip(KnoxUsageMonitorService.getContext()));
            if (mPublicKey == null) {
                KnoxLog.d("KnoxUsageLogPro", "getEncryptedAESSessionKey : publicKey is null");
                return null;
            }
            Cipher mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            mCipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
            byte[] mDataToEncrypt = randomarray;
            byte[] mEncryptedPassword =  mCipher.doFinal(mDataToEncrypt);
            ByteBuffer bf = ByteBuffer.allocate(mEncryptedPassword.length);
            bf.put(mEncryptedPassword);
            mResult = new String(Base64.encode(bf.array(),Base64.NO_WRAP));
        } catch (Exception mEx) {
            mResult = null;
            KnoxLog.d("KnoxUsageLogPro","Exception"+ mEx);
        }
        return mResult;
    }

    /**
     * randomarray must hold at least 48 bytes. With fewer, the IV constructor throws
     * IllegalArgumentException for offset 32 and length 16, and the method returns null.
     */
    public String getEncryptedNetworkData(String mPlaintext, Key mKey, byte[] randomarray) {
            String mResult;
            try {
                // The IV is taken from bytes 32..47 of the random array
                byte[] msgArr = encrypt256(mKey, new IvParameterSpec(randomarray, 32, 16), mPlaintext.getBytes());
                mResult = Base64.encodeToString(msgArr, Base64.NO_WRAP);
            } catch (Exception mEx) {
                mResult = null;
                KnoxLog.d("KnoxUsageLogPro","Exception"+ mEx);
            }
            return mResult;
        }
    }
