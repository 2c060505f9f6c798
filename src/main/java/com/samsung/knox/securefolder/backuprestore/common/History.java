package com.samsung.knox.securefolder.backuprestore.common;

/**
 * Holds the version as a literal; nothing here reads it from the package.
 */
public class History {
    // Indicate current version of the app here.
    public static final String CURRENT_VERSION = "1.2.42";
}
