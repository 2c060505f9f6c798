package com.samsung.knox.securefolder.common.util;

/**
 * Interface to define util utility methods related to hashing, checksum, and key generation for items.
 */
public interface HashUtil {
    /**
     * Calculates the SHA-256 hash of the contents of a file.
     *
     * @param fileName The full path and filename of the file to generate checksum for
     * @return String The hexadecimal representation of the SHA-256 hash.
     */
    String checksumContentsGenerator(String fileName);

    /**
     * Generates an item key based on the filepath of the item.
     *
     * @param itemFilePath The full path and filename of the file
     * @return String The hexadecimal representation of the SHA-256 hash of the key.
     */
    String generateItemKey(String itemFilePath);

    /**
     * Computes the SHA-256 hash for the given input string.
     *
     * @param input The input string to be hashed.
     * @return String The hex code of the 256-bit hash in java string format.
     */
    String getSHA256(String input);
}
