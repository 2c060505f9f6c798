/*
 * Contract exposing the package name of the contacts app to use.
 */
package com.samsung.knox.securefolder.common.util.device

interface ContactNameUtil {
    val contactPackageName: String
}
