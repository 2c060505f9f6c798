package com.samsung.knox.common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Implementation class for {@link HashUtil}.
 */
public class HashUtilImpl implements HashUtil {
    private static final char[] DIGITS_LOWER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private String convertByteArrayToHexString(final byte[] hash) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : hash) {
            stringBuilder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return stringBuilder.toString();
    }

    /**
     * Calculates the SHA-256 hash of the contents of a file.
     *
     * @param fileName The full path and filename of the file to generate checksum for
     * @return String The hexadecimal representation of the SHA-256 hash.
     */
    @Override
    public String checksumContentsGenerator(final String fileName) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException exp) {
            exp.printStackTrace();
            return null;
        }

        final int bufferSize = 256 * 1024;
        try (final FileInputStream fss = new FileInputStream(fileName)) {
            byte[] buffer = new byte[bufferSize];
            int n = -1;
            while ((n = fss.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, n);
            }
        } catch (IOException exp) {
            exp.printStackTrace();
            return null;
        }

        final byte[] checksumBytes = messageDigest.digest();
        return convertByteArrayToHexString(checksumBytes);
    }

    /**
     * Generates an item key based on the filepath of the item.
     *
     * @param filePath The full path and filename of the file
     * @return String The hexadecimal representation of the SHA-256 hash of the key.
     */
    @Override
    public String generateItemKey(final String filePath) {
        if (filePath == null) {
            return null;
        }

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException exp) {
            exp.printStackTrace();
            return null;
        }

        // apk paths are hashed whole; other paths skip their first four components
        final byte[] hash;
        if (filePath.length() > 4 && filePath.substring(filePath.length() - 4).contains(".apk")) {
            hash = messageDigest.digest(filePath.getBytes(StandardCharsets.UTF_8));
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            final int prefixPortionToIgnore = 4;
            final String[] components = filePath.split("/");
            for (int i = prefixPortionToIgnore; i < components.length - 1; i++) {
                stringBuilder.append(components[i]);
                stringBuilder.append("/");
            }
            stringBuilder.append(components[components.length - 1]);

            hash = messageDigest.digest(stringBuilder.toString().getBytes(StandardCharsets.UTF_8));
        }
        return convertByteArrayToHexString(hash);
    }

    /**
     * Computes the SHA-256 hash for the given input string.
     *
     * @param input The input string to be hashed.
     * @return String The hex code of the 256-bit hash in java string format.
     */
    @Override
    public String getSHA256(final String input) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(input.getBytes(StandardCharsets.UTF_8));

            final StringBuilder stringBuilder = new StringBuilder();
            for (final byte byteVal : messageDigest.digest()) {
                stringBuilder.append(Integer.toString((byteVal & 0xff) + 0x100, 16).substring(1));
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
