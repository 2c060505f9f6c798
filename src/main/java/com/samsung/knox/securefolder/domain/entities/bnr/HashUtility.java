/*
 * Static helpers for SHA-256 hashing and hex conversion: hashing strings, byte arrays and whole
 * files, hex encoding and decoding, XOR of equal-length arrays, and deriving keys from item names.
 * The hex output of the hashing methods is lowercase. Failures are handled per method: some print
 * the stack trace and return null, getDigest throws IllegalArgumentException, and the hex and XOR
 * helpers throw IOException on bad input.
 */
package com.samsung.knox.securefolder.domain.entities.bnr;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressWarnings("javadoc")
public class HashUtility {

    public static final String SHA256 = "SHA-256";
    /**
     * Indexed by a nibble value from 0 to 15, e.g. 10 maps to 'a' here and to 'A' in DIGITS_UPPER.
     */
    private static final char[] DIGITS_LOWER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] DIGITS_UPPER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Function to get SHA256 Checksum of string.
     */
    public static String getSHA256(String inputString) {
        // Stays null if SHA-256 is unavailable, so callers must handle a null result.
        String sha256 = null;

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(HashUtility.SHA256);

            // getBytes() uses the platform default charset, so the result can differ from
            // sha256(String), which always encodes as UTF-8.
            messageDigest.update(inputString.getBytes());

            // Converts message digest value in base 16 (hex)
            byte byteData[] = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < byteData.length; i++)
                hexString.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            sha256 = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return sha256;
    }

    public static byte[] decodeHex(final char[] data) throws IOException {

        final int len = data.length;

        // Each byte takes two characters, so an odd length such as "abc" is rejected before any
        // decoding.
        if ((len & 0x01) != 0) {
            throw new IOException("Odd number of characters.");
        }

        final byte[] out = new byte[len >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            // The first character gives the high nibble and the second the low one, e.g. "3f"
            // gives (3 << 4) | 15 = 63; the index j is passed on only for the error message.
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }

        return out;
    }

    public static String encodeHexString(byte[] data) {
        return new String(encodeHex(data));
    }

    public static char[] encodeHex(final byte[] data) {
        // Defaults to lowercase digits.
        return encodeHex(data, true);
    }

    public static char[] encodeHex(final byte[] data, final boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    protected static char[] encodeHex(final byte[] data, final char[] toDigits) {
        final int l = data.length;
        // The output is twice the input length because each byte becomes two characters.
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the unsigned shift keeps the sign bits of negative bytes out, e.g.
            // byte -1 gives 0xf0, then 15, then 'f'.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    protected static int toDigit(final char ch, final int index) throws IOException {
        // Character.digit with radix 16 accepts upper- and lowercase a to f and returns -1 for
        // anything that is not a hex digit.
        final int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new IOException("Illegal hexadecimal character " + ch + " at index " + index);
        }
        return digit;
    }

    //The default Checksum Algorithm
    public final static String CHECKSUM_ALGORITHM = SHA256;


    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked IllegalArgumentException, so
     * the sha256 methods need no try block.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] sha256(byte[] data) {
        MessageDigest digest = getDigest(SHA256);
        // digest(data) hashes the whole array in one call and returns 32 bytes for SHA-256.
        return digest.digest(data);
    }

    /**
     * Encodes as UTF-8 first, so the result matches sha256(byte[]) called on the UTF-8 bytes.
     */
    public static byte[] sha256(String data) throws UnsupportedEncodingException {
        return sha256(data.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] xor(byte[] a, byte[] b) throws IOException {
        // The lengths must match, e.g. a 32-byte array and a 16-byte array throw rather than being
        // XORed over a shorter prefix.
        if (a.length != b.length) {
            throw new IOException("Lengths are different.");
        }
        byte[] output = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            output[i] = (byte) (a[i] ^ b[i]);
        }
        return output;
    }

    /**
     * Read buffer of 262144 bytes (256 KiB) per read in checksumContentsGenerator.
     */
    public static final int BYTE_SIZE_ARRAY = 1024 * 256;

    public static String checksumContentsGenerator(String absoluteFilePath) {

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(CHECKSUM_ALGORITHM);
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }

        FileInputStream fileIS = null;
        try {
            fileIS = new FileInputStream(absoluteFilePath);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        // A failure in either setup step leaves its variable null, and the method then returns
        // null without reading anything.
        if (fileIS == null || messageDigest == null) {
            return null;
        }

        final byte[] buffer = new byte[BYTE_SIZE_ARRAY];
        int read = 0;
        try {
            // Only the bytes actually read are fed to the digest, so a short final read of, say,
            // 1000 bytes hashes 1000 bytes and not the whole buffer.
            while ((read = fileIS.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // A read error returns null; the finally block still closes the stream.
            return null;
        } finally {
            try {
                fileIS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] byteData = messageDigest.digest();

        // SHA-256 gives 32 bytes, so the result is 64 lowercase hex characters.
        return convertByteArrayToHexString(byteData);
    }

    private static String convertByteArrayToHexString(byte[] arrayBytes) {
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < arrayBytes.length; i++) {
            stringBuffer.append(Integer.toString((arrayBytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return stringBuffer.toString();
    }

    public static String generateItemKey(String itemName) {
        if(itemName == null) {
            return null;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance(CHECKSUM_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        // The last four characters must contain ".apk", so only names ending in .apk hash in full;
        // a name of exactly ".apk" fails the length test and takes the path branch.
        if(itemName.length() > 4 && itemName.substring(itemName.length() - 4).contains(".apk")) {
            return convertByteArrayToHexString(messageDigest.digest(itemName.getBytes()));
        } else {
            // Drops the first four path segments before hashing
            StringBuffer itemString = new StringBuffer();
            // For example, "/a/b/c/d/e.jpg" splits into ["", a, b, c, d, e.jpg], so the loop keeps
            // only "d/" and the hashed text is "d/e.jpg".
            String[] items = itemName.split("/");
            for(int i = 4; i < items.length-1; i++) {
                itemString.append(items[i]);
                itemString.append("/");
            }
            // The last segment is added without a trailing slash; with five or fewer entries the
            // loop does not run, and only this segment is hashed.
            itemString.append(items[items.length-1]);
            return convertByteArrayToHexString(messageDigest.digest(itemString.toString().getBytes()));
        }
    }
}
