/*
 * Combines the package helper and the install helper behind the repository interface and forwards
 * each call unchanged. Both helpers are created when the repository is built, so constructing it
 * already runs the package helper's policy lookups.
 */
package com.samsung.knox.securefolder.launcher.model

import com.samsung.knox.securefolder.launcher.viewmodel.AppChooserInstallHelper
import com.samsung.knox.securefolder.launcher.viewmodel.AppChooserInstallHelperImpl

class AppChooserRepositoryImpl : AppChooserRepository {

    private val packageHelper: AppChooserPackageHelper = AppChooserPackageHelperImpl()
    private val installHelper: AppChooserInstallHelper = AppChooserInstallHelperImpl()

    override fun getPackagesToInstall(): List<AppChooserData> = packageHelper.getPackagesToInstall()

    override suspend fun installPackages(list: List<String>) = installHelper.installPackages(
        list
    )
}
