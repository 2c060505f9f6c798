/*
 * Declares the user-facing strings the app reads through one injectable source, so callers need no
 * Android resources.
 */
package com.samsung.knox.securefolder.common.util.string

interface StringGetter {
    val whenDeviceRestarts: String
    val lockAutomaticallyWhenRestart: String
    val setSecureScreenSummary: String
    val automaticDataDecryptionSummary: String
    val maintainYourPrivacySummary: String
    val bindDeviceAdminMessage: String
    val uninstallDialogMessage: String
}
