/*
 * Maps integer package install result codes to named constants. Its lookups turn any unmatched
 * code into INSTALL_UNKNOWN or into a text that includes the code.
 */
package com.samsung.knox.securefolder.common.constant

/**
 * 1 means success, 0 means unknown, and failures use negative codes from -1 to -28 and from -100
 * to -122.
 */
enum class PackageManagerInstallResult(val result: Int) {
    /**
     * Also serves as the fallback that get returns for codes with no entry.
     */
    INSTALL_UNKNOWN(0),
    INSTALL_SUCCEEDED(1),
    INSTALL_FAILED_ALREADY_EXISTS(-1),
    INSTALL_FAILED_INVALID_APK(-2),
    INSTALL_FAILED_INVALID_URI(-3),
    INSTALL_FAILED_INSUFFICIENT_STORAGE(-4),
    INSTALL_FAILED_DUPLICATE_PACKAGE(-5),
    INSTALL_FAILED_NO_SHARED_USER(-6),
    INSTALL_FAILED_UPDATE_INCOMPATIBLE(-7),
    INSTALL_FAILED_SHARED_USER_INCOMPATIBLE(-8),
    INSTALL_FAILED_MISSING_SHARED_LIBRARY(-9),
    INSTALL_FAILED_REPLACE_COULDNT_DELETE(-10),
    INSTALL_FAILED_DEXOPT(-11),
    INSTALL_FAILED_OLDER_SDK(-12),
    INSTALL_FAILED_CONFLICTING_PROVIDER(-13),
    INSTALL_FAILED_NEWER_SDK(-14),
    INSTALL_FAILED_TEST_ONLY(-15),
    INSTALL_FAILED_CPU_ABI_INCOMPATIBLE(-16),
    INSTALL_FAILED_MISSING_FEATURE(-17),
    INSTALL_FAILED_CONTAINER_ERROR(-18),
    INSTALL_FAILED_INVALID_INSTALL_LOCATION(-19),
    INSTALL_FAILED_MEDIA_UNAVAILABLE(-20),
    INSTALL_FAILED_VERIFICATION_TIMEOUT(-21),
    INSTALL_FAILED_VERIFICATION_FAILURE(-22),
    INSTALL_FAILED_PACKAGE_CHANGED(-23),
    INSTALL_FAILED_UID_CHANGED(-24),
    INSTALL_FAILED_VERSION_DOWNGRADE(-25),
    INSTALL_FAILED_PERMISSION_MODEL_DOWNGRADE(-26),
    INSTALL_FAILED_SANDBOX_VERSION_DOWNGRADE(-27),
    INSTALL_FAILED_MISSING_SPLIT(-28),
    INSTALL_PARSE_FAILED_NOT_APK(-100),
    INSTALL_PARSE_FAILED_BAD_MANIFEST(-101),
    INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION(-102),
    INSTALL_PARSE_FAILED_NO_CERTIFICATES(-103),
    INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES(-104),
    INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING(-105),
    INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME(-106),
    INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID(-107),
    INSTALL_PARSE_FAILED_MANIFEST_MALFORMED(-108),
    INSTALL_PARSE_FAILED_MANIFEST_EMPTY(-109),
    INSTALL_FAILED_INTERNAL_ERROR(-110),
    INSTALL_FAILED_USER_RESTRICTED(-111),
    INSTALL_FAILED_DUPLICATE_PERMISSION(-112),
    INSTALL_FAILED_NO_MATCHING_ABIS(-113),
    NO_NATIVE_LIBRARIES(-114),
    INSTALL_FAILED_ABORTED(-115),
    INSTALL_FAILED_INSTANT_APP_INVALID(-116),
    INSTALL_FAILED_BAD_DEX_METADATA(-117),
    INSTALL_FAILED_BAD_SIGNATURE(-118),
    INSTALL_FAILED_OTHER_STAGED_SESSION_IN_PROGRESS(-119),
    INSTALL_FAILED_MULTIPACKAGE_INCONSISTENCY(-120),
    INSTALL_FAILED_WRONG_INSTALLED_VERSION(-121),
    INSTALL_FAILED_PROCESS_NOT_DEFINED(-122),;

    companion object {
        /**
         * Returns the first entry whose result equals the code. When nothing matches, first throws
         * and runCatching turns that into INSTALL_UNKNOWN, so get(-50) gives INSTALL_UNKNOWN, the
         * same as get(0).
         */
        fun get(result: Int): PackageManagerInstallResult {
            return runCatching {
                entries.first {
                    it.result == result
                }
            }.getOrDefault(INSTALL_UNKNOWN)
        }

        /**
         * Uses the same match but returns the entry name. For example, getReason(-4) gives
         * "INSTALL_FAILED_INSUFFICIENT_STORAGE" and getReason(-50) gives "Unknown result(-50)", so
         * an unmatched code stays visible in the text.
         */
        fun getReason(result: Int): String {
            return runCatching {
                entries.first {
                    it.result == result
                }.toString()
            }.getOrDefault("Unknown result($result)")
        }
    }
}
