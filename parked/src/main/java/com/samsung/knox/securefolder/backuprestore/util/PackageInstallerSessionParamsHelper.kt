/*
 * Declares a lookup of a named field on PackageInstaller.SessionParams, which may throw
 * NoSuchFieldException.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.content.pm.PackageInstaller
import java.lang.reflect.Field

interface PackageInstallerSessionParamsHelper {
    @Throws(NoSuchFieldException::class)
    fun getField(sessionParams: PackageInstaller.SessionParams, name: String): Field
}
