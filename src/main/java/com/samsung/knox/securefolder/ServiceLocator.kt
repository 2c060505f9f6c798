/*
 * Global holder for the launcher's repository, DAO, folder utility and coroutine scope. The var
 * fields can be reassigned, which lets other code swap them out.
 */
package com.samsung.knox.securefolder

import com.samsung.knox.securefolder.launcher.model.AppDao
import com.samsung.knox.securefolder.launcher.model.LauncherDatabaseFactory
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.launcher.model.RepositoryImpl
import com.samsung.knox.securefolder.launcher.util.FolderUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ServiceLocator : KoinComponent {
    var isTesting = false

    val folderUtil: FolderUtil by inject()

    var repository: Repository = RepositoryImpl()
    /**
     * The database is opened when the object is first touched.
     */
    var appDao: AppDao = LauncherDatabaseFactory.getDatabase().appDao
    var coroutineScope: CoroutineScope = GlobalScope
}
