package com.samsung.knox.securefolder.common.ext

import android.content.pm.PackageInstaller

/**
 * To provide additional method from
 * the hidden APIs that include
 *
 * [PackageInstaller.SessionParams.installFlags]
 *
 * installFlags is define as hidden variables in PackageInstaller.SessionParams class.
 */
fun PackageInstaller.SessionParams.addInstallFlags() {
    // The field is looked up on the runtime class, so a subclass of SessionParams would not find
    // it and would throw NoSuchFieldException.
    val clazz = javaClass
    val installFlags = clazz.getDeclaredField("installFlags").also {
        it.isAccessible = true
    }
    // OR keeps any flags already set and only adds the bits of 0x1000002.
    installFlags.setInt(
        this,
        installFlags.getInt(
            this
        ) or 0x1000002
    )
}

/**
 * To provide additional method from hidden API to
 * set the install package name setInstallerPackageName
 */
fun PackageInstaller.SessionParams.setInstallPackageName(installPackageName: String) {
    val clazz = javaClass
    // getMethod finds only public methods and throws NoSuchMethodException if this one is absent.
    val setInstallerPackageName =
        clazz.getMethod("setInstallerPackageName", String::class.java)
    setInstallerPackageName.invoke(this, installPackageName)
}
