/*
 * Uses Class.getField on the runtime class, which finds only public fields, inherited ones
 * included; unknown names throw NoSuchFieldException.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.content.pm.PackageInstaller
import java.lang.reflect.Field

class PackageInstallerSessionParamsHelperImpl: PackageInstallerSessionParamsHelper {
    @Throws(NoSuchFieldException::class)
    override fun getField(sessionParams: PackageInstaller.SessionParams, name: String): Field {
        return sessionParams.javaClass.getField(name)
    }
}
