/*
 * Holds one compile-time boolean constant, STAGING, fixed to false.
 */
package com.samsung.knox.securefolder.backuprestore.auth.common;

public class DataRelaySetup {

    public static final boolean STAGING = false;

}
