package com.samsung.knox.securefolder.common;

import com.samsung.android.knox.SemPersonaManager;

/**
 * Package lists the Java version shares: the device policy (MDM) apps and the apps approved for the
 * Secure Folder, as the container framework names them, and single packages the code names.
 */
public class Constants {

    public static final String[] mdmPackages = SemPersonaManager.mdmPackages;

    public static final String[] approvedPackages = new String[0];

    public static class Packages {
        public static final String CONTACTS = "com.samsung.android.contacts";
    }
}
