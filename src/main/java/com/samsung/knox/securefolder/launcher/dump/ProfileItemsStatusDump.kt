/*
 * Lists the apps installed in the private profile for the launcher dump, one per line between
 * brackets, sorted by parent id.
 */
package com.samsung.knox.securefolder.launcher.dump

import com.samsung.knox.securefolder.common.debug.dump.StatusDump
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class ProfileItemsStatusDump: StatusDump, KoinComponent {

    override fun getKoin(): Koin = GlobalContext.get()

    private val repositoryUtil: RepositoryUtil by inject()

    override fun getStatusDump(): String {

        val builder = StringBuilder()

        builder.append("\tApps on profile : [\n")

        // runBlocking blocks the calling thread until the repository's suspend query returns,
        // because getStatusDump is not a suspend function.
        val appList = runBlocking {
            repositoryUtil.getAppListAsUser(UserType.PRIVATE_PROFILE)
                .sortedBy { it.parentId }
        }
        // If there are no apps, only the opening and closing bracket lines are written.
        appList.forEach {
            builder.append("\t\t" + it.toSimpleString() + "\n")
        }

        builder.append("\t]")

        return builder.toString()
    }
}
