/*
 * Lists the apps of the USER_PROFILE user as a bracketed, tab-indented block, one item per line,
 * using a suspending repository call.
 */
package com.samsung.knox.launcher.dump

import com.samsung.knox.common.debug.dump.StatusDump
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType
import com.samsung.knox.launcher.util.RepositoryUtil
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileItemsStatusDump : StatusDump, KoinComponent {

    private val repositoryUtil : RepositoryUtil by inject()

    override fun getStatusDump(): String {
        val strBuilder =
            StringBuilder("\tApps on profile : [\n")
        // runBlocking holds the calling thread until the fetch finishes. sortedBy is stable, so
        // items sharing a parentId keep their fetched order.
        val items = runBlocking {
            repositoryUtil.getAppListAsUser(UserType.USER_PROFILE).sortedBy(Item::parentId)
        }
        items.forEach({
            strBuilder.append("\t\t" + it.toSimpleString() + "\n")
        })
        // An empty list yields only the header line followed by the closing bracket.
        return strBuilder.append("\t]").toString()
    }
}
