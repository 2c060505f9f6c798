/*
 * Key strings under which lock-type and account-reset values are stored in a Bundle.
 */
package com.samsung.knox.securefolder.setup.constant

object BundleConst {
    const val BUNDLE_KEY_LOCK_TYPE = "bundle key lock type"
    const val BUNDLE_KEY_RESET_SAMSUNG_ACCOUNT = "bundle key reset samsung account"
}
