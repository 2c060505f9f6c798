package com.samsung.knox.securefolder.backuprestore.common;

import android.os.Build;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * SHA-256 helpers that stream a file through a fixed 256 KB buffer, so memory use does not grow
 * with file size.
 */
public class ChecksumGenerator {

    public static final String CHECKSUM_ALGORITHM = "SHA-256";
    public static final int BYTE_SIZE_ARRAY = 256 * 1024;

    /**
     * Generate the SHA-256 checksum for file contents.
     *
     * @param filePath path of the file to hash
     * @return The hex checksum string; null if error
     */
    public static String checksumContentsGenerator(final String filePath) {
        byte[] byteArray = new byte[BYTE_SIZE_ARRAY];
        MessageDigest sha256Digest = null;

        try {
            sha256Digest = MessageDigest.getInstance(CHECKSUM_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fis != null && sha256Digest != null) {

            int bytesRead = -1;
            try {
                while ((bytesRead = fis.read(byteArray)) != -1) {
                    sha256Digest.update(byteArray, 0, bytesRead);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            } finally {
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            // On a read error null is returned above, so the digest here covers the whole file.
            byte[] sha256Bytes = sha256Digest.digest();

            return convertByteArrayToHexString(sha256Bytes);
        }
        return null;
    }

    /**
     * Converts a byte[] to a string by converting each byte to two
     * hex digits.
     *
     * @param bytes
     *			  The bytes to convert.
     * @return A string made up of the hex digits of each byte.
     */
    private static String convertByteArrayToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 while
            // keeping any leading zero. Byte 0x0A gives 266, then "10a", then "0a"; byte -1 gives
            // 511, then "1ff", then "ff". A SHA-256 result becomes 64 characters.
            sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16)
                    .substring(1));
        }
        return sb.toString();
    }

    /**
     * Generate SHA-256 checksum over file contents, file path and date taken
     * @param filePath path of the file to hash
     * @param dateTaken date taken value added to the digest
     * @return The hex checksum string; null if error
     */
    public static String generateChecksumAlongWithFileNameAndDateTaken(final String filePath, String dateTaken) {
        byte[] byteArray = new byte[BYTE_SIZE_ARRAY];
        MessageDigest sha256Digest = null;

        try {
            sha256Digest = MessageDigest.getInstance(CHECKSUM_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fis != null && sha256Digest != null) {

            int bytesRead = -1;
            try {
                while ((bytesRead = fis.read(byteArray)) != -1) {
                    sha256Digest.update(byteArray, 0, bytesRead);
                }
                // The order is contents, then path, then date taken; reordering changes every
                // checksum, and the same file at another path hashes differently. Both strings use
                // the platform default charset.
                sha256Digest.update(filePath.getBytes());
                sha256Digest.update(dateTaken.getBytes());
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            } finally {
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            byte[] sha256Bytes = sha256Digest.digest();

            return convertByteArrayToHexString(sha256Bytes);
        }
        return null;
    }

    /**
     * Generate unique item key from file id
     *
     * @param fileId file id to encode
     * @return URL-safe Base64 key without padding; null below API 26
     */
    public static String generateItemKey(String fileId) {
        String encodedItemKey = null;

        byte[] b = fileId.getBytes();

        // java.util.Base64 exists only from API 26, so older devices get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the URL-safe alphabet with padding stripped: "ab" encodes to "YWI=" and is
            // returned as "YWI".
            encodedItemKey = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        }
        return encodedItemKey;
    }
}
