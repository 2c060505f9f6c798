/*
 * Holds permission names as string constants, grouped in a nested permission class, so code can
 * write Manifest.permission.NAME instead of repeating the literals.
 */
package com.samsung.knox.securefolder;

/**
 * Being final prevents subclassing, and nothing here needs an instance.
 */
public final class Manifest {
    /**
     * Every field is a static final String set from a literal, so it is a compile-time constant
     * that the compiler copies into each class that uses it; changing a value means recompiling
     * those classes.
     */
    public static final class permission {
        /**
         * Each value must match the permission name exactly as it is declared and checked, because
         * permission names are compared as plain strings; a misspelling does not fail at compile
         * time and only shows when a permission check fails.
         */
        public static final String ACCESS = "com.samsung.knox.bnr.permission.ACCESS";
        public static final String ACCESS_KNOX_CONTENT_MGR_DB_PROVIDER = "com.samsung.knox.rcp.permission.ACCESS_KNOX_CONTENT_MGR_DB_PROVIDER";
        public static final String ACCESS_RCP_DUMP_STATE_PROVIDER = "com.samsung.knox.rcp.permission.ACCESS_RCP_DUMP_STATE_PROVIDER";
        public static final String ACTION_MANAGE_SHORTCUT = "com.sec.knox.admin.permission.ACTION_MANAGE_SHORTCUT";
        public static final String ACTION_REQUEST_SETUPWIZARD_START = "com.sec.knox.admin.permission.ACTION_REQUEST_SETUPWIZARD_START";
        public static final String APK_INSTALL_LWC = "com.sec.knox.APK_INSTALL_LWC";
        public static final String BNR = "com.samsung.knox.securefolder.permission.BNR";
        public static final String COMMON = "com.samsung.knox.securefolder.COMMON";
        public static final String CONTACT_OPERATION_HANDLER = "com.sec.knox.bridge.permission.CONTACT_OPERATION_HANDLER";
        public static final String FILE_OPERATION_HANDLER = "com.sec.knox.bridge.permission.FILE_OPERATION_HANDLER";
        public static final String KEYGUARD_SERVICE = "com.sec.knox.permission.KEYGUARD_SERVICE";
        public static final String KNOX_SHARE_FILE_WRITE = "com.samsung.knox.securefolder.switcher.permission.KNOX_SHARE_FILE_WRITE";
        public static final String KNOX_USAGE = "com.samsung.knox.securefolder.KNOX_USAGE";
        public static final String KNOX_USAGE_PROVIDER_READ = "com.samsung.knox.securefolder.switcher.knoxusage.knoxusage.KNOX_USAGE_PROVIDER_READ";
        public static final String KNOX_USAGE_PROVIDER_WRITE = "com.samsung.knox.securefolder.switcher.knoxusage.knoxusage.KNOX_USAGE_PROVIDER_WRITE";
        public static final String MANAGE_RCP = "com.samsung.knox.securefolder.rcpcomponents.permission.MANAGE_RCP";
        public static final String RESTART = "com.samsung.knox.securefolder.container.RESTART";
        public static final String SECUREFOLDER_BACKUP_SUCCESS = "com.sec.knox.switcher.permission.SECUREFOLDER_BACKUP_SUCCESS";
        public static final String SS_ACCESS = "com.samsung.knox.securefolder.backuprestore.SS_ACCESS";
        public static final String START_ADDFILES = "com.samsung.knox.securefolder.START_ADDFILES";
        public static final String WORKER = "com.samsung.knox.securefolder.permission.WORKER";
    }
}
