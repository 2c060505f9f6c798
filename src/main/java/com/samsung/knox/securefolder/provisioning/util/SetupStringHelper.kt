/*
 * Declares five read-only string properties; the implementation builds each from string resources.
 */
package com.samsung.knox.securefolder.provisioning.util

interface SetupStringHelper {
    val secureFolderOnPermission: String
    val lockPasswordTitle: String
    val lockPinTitle: String
    val lockPatternTitle: String
    val lockTypePreferenceTitle: String
}
