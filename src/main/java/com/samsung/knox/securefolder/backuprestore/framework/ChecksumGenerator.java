/*
 * Computes a SHA-256 digest of a file and returns it as a lowercase hex string, reading the file
 * in 256 KiB chunks. Both public methods run the same read-and-update loop and the same private
 * hex encoder. The second method also feeds the path and a date string into the digest after the
 * file bytes. Both return null when the file cannot be opened or a read fails.
 */
package com.samsung.knox.securefolder.backuprestore.framework;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ChecksumGenerator {

    public static final String CHECKSUM_ALGORITHM = "SHA-256";
    /**
     * Read buffer of 1024 * 256 = 262144 bytes; larger files just take more loop iterations.
     */
    public static final int BYTE_SIZE_ARRAY = 1024 * 256;

    /**
     * Returns the 64-character hex digest of the file's bytes, or null. The stream is closed in
     * the finally block whether reading succeeds or fails.
     */
    public static String checksumContentsGenerator(String filepath) {
        MessageDigest md = null;
        FileInputStream fis = null;

        try {
            md = MessageDigest.getInstance(CHECKSUM_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            fis = new FileInputStream(filepath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String result = null;

        if (fis != null) {
            byte[] dataBytes = new byte[BYTE_SIZE_ARRAY];
            int nread = 0; 

            try {
                // read can return fewer bytes than the buffer holds, so only the first nread bytes
                // are hashed; -1 marks end of file. An empty file yields the digest of zero bytes.
                while ((nread = fis.read(dataBytes)) != -1) {
                    md.update(dataBytes, 0, nread);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            };
            byte[] mdbytes = md.digest();
            result = convertByteArrayToHexString(mdbytes);
        }
        return result;
    }

    private static String convertByteArrayToHexString(byte[] digest) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair. Byte
            // 0x0a gives 10+256=266, "10a", then "0a"; byte -1 masks to 255, gives "1ff", then
            // "ff".
            sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    public static String generateChecksumAlongWithFileNameAndDateTaken(String path, String dateTaken) {
        MessageDigest md = null;
        FileInputStream fis = null;
        try {
            md = MessageDigest.getInstance(CHECKSUM_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        String result = null;

        if (fis != null) {
            byte[] dataBytes = new byte[BYTE_SIZE_ARRAY];
            int nread = 0;

            try {
                while ((nread = fis.read(dataBytes)) != -1) {
                    md.update(dataBytes, 0, nread);
                }
                // Path and date go in after the contents, encoded with the platform default
                // charset, so the same file under another path or date gives a different result.
                md.update(path.getBytes());
                md.update(dateTaken.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            };
            byte[] mdbytes = md.digest();
            result = convertByteArrayToHexString(mdbytes);
        }
        return result;
    }
}
