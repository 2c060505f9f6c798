/*
 * Holds one compile-time boolean switch, STAGING, which is false.
 */
package com.samsung.knox.securefolder.backuprestore.common;

public class DataRelaySetup {
    public static final boolean STAGING = false;
}
