/*
 * Implements the launcher-apps abstraction on top of the platform LauncherApps service, pulling
 * its collaborators lazily from Koin. A flow request turns a numeric user id into a UserHandle and
 * fetches the whole activity list on the IO dispatcher. It logs the list size to the launcher
 * history, and each entry when a debug flag is set, then emits the entries one by one. Callback
 * registration passes straight through to LauncherApps and is recorded in the same history.
 */
package com.samsung.knox.securefolder.launcher.wrapper

import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.os.UserHandle
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LauncherAppsWrapperImpl : LauncherAppsWrapper, KoinComponent {
    private val tag = "LauncherAppsWrapperImpl"
    /**
     * The qualifier selects the launcher-specific History binding rather than any unqualified one.
     */
    private val history by lazy { inject<History>(qualifier = named("launcherHistory")).value }

    private val dispatcherProvider by lazy { get<DispatcherProvider>() }
    private val obneNo by lazy { get<ObneNo>() }
    private val launcherApps by lazy { get<LauncherApps>() }

    /**
     * The !! turns a null result from semOf into a NullPointerException, which fails the
     * surrounding flow.
     */
    private fun getUserHandle(userId: Int): UserHandle {
        return get<UserHandleWrapper>().semOf(userId)!!
    }

    suspend fun getActivityList(packageName: String?, user: UserHandle): List<LauncherActivityInfo> =
        withContext(dispatcherProvider.io) {
            val activityList = launcherApps.getActivityList(packageName, user)
            history.i(
                tag,
                "getActivityList(packageName: $packageName, user: ${user.identifier}) - result size : ${activityList.size}"
            )

            // Per-activity lines are written only while this debug flag is on; the size line above
            // is always logged.
            if (obneNo.loggingPackageLoader) {
                activityList.forEach {
                    val packageName = it.applicationInfo.packageName
                    val componentName = it.activityInfo.name
                    val label = it.label
                    history.i(
                        tag, StringBuilder()
                            .append("packageName=${packageName}, ")
                            .append("componentName=${componentName}, ")
                            .append("label=${label} ").toString()
                    )
                }
            }

            activityList
        }

    /**
     * The flow is cold, so each collection resolves the user again and repeats the query. Emission
     * starts only after the full list has been fetched.
     */
    override fun getActivityListAsFlow(packageName: String?, userId: Int): Flow<LauncherActivityInfo> = flow {
        val user = getUserHandle(userId)
        getActivityList(packageName, user).forEach { activityInfo ->
            emit(activityInfo)
        }
    }

    override fun registerCallback(callback: LauncherApps.Callback) {
        launcherApps.registerCallback(callback)
        history.i(tag, "registerCallback")
    }

    override fun unregisterCallback(callback: LauncherApps.Callback) {
        // The history entry is written after the platform call returns.
        launcherApps.unregisterCallback(callback)
        history.i(tag, "unregisterCallback")
    }
}
