/*
 * Exposes three texts: a lock-pattern title, a lock-PIN title and a permission message.
 */
package com.samsung.knox.securefolder.common.util

interface SetupStringHelper {
    val lockPatternTitle: String
    val lockPinTitle: String
    val secureFolderOnPermission: String
}
