/*
 * Changes PackageInstaller.SessionParams through reflection, both the private installFlags field
 * and setInstallerPackageName.
 */
package com.samsung.knox.common.ext

import android.content.pm.PackageInstaller

/**
 *  Hidden SessionParams members are reached through reflection.
 */
fun PackageInstaller.SessionParams.addInstallFlags() {
    val softType = this::class.java
    val field = softType.getDeclaredField("installFlags")
    field.isAccessible = true
    // The fixed mask is ORed into the current value, so flags that are already set stay set.
    field.setInt(this, field.getInt(this) or 0x1000002)

}

fun PackageInstaller.SessionParams.setInstallPackageName(installPackageName: String) {
    val softType = this::class.java
    // The setter is looked up by name with one String parameter and then invoked on this instance.
    val method = softType.getMethod("setInstallerPackageName", String::class.java)
    method.invoke(this, installPackageName)
}
