/*
 * Loads the packages for one user and hands them, sorted by id, to a subclass's save step, and
 * writes pending insertions and deletions to the app repository. execute() switches to the IO
 * dispatcher, collects every Item the injected LoadPackageHelper emits for userId, sorts them by
 * id and calls save. Subclasses supply packageFilter, userId and save. insertApps and deleteApps
 * read the public insertList and deleteList but never clear them. The loggingPackageLoader debug
 * flag chooses between logging full item lists and logging only counts.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.securefolder.common.ext.lineToString
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.toList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

abstract class LoadPackageTask : KoinComponent {

    /**
     * Takes the runtime subclass name, so logs and time records name the concrete task.
     */
    val tag: String = javaClass.simpleName

    val deleteList: MutableList<Item> = mutableListOf()
    val insertList: MutableList<Item> = mutableListOf()

    /**
     * Koin's inject is lazy, so packageFilter is read on first use rather than during this
     * constructor, before a subclass override is initialised.
     */
    private val loadPackageHelper by inject<LoadPackageHelper> {
        parametersOf(packageFilter)
    }
    private val repository by inject<RepositoryUtil>()
    val shortcutUtil by inject<ShortcutUtil>()

    val history by inject<History>(named("launcherHistory"))
    private val obneNo by inject<ObneNo>()

    private val dispatcherProvider by inject<DispatcherProvider>()

    abstract val packageFilter: PackageFilter
    abstract val userId: Int
    abstract suspend fun save(newList: List<Item>)

    suspend fun execute() {
        withContext(dispatcherProvider.io) {

            RecordedTimeType.PackageLoader.start(tag)

            history.d(tag, "execute()")

            // toList waits for the whole flow, and onCompletion records the time when collection
            // ends, whether normally or with an exception.
            loadPackagesAsFlow()
                .onCompletion {
                    RecordedTimeType.PackageLoader.recordTime(tag, "execute() - toList end")
                }
                .toList()
                .sortedBy {
                    it.id
                }
                .also {
                    save(it)
                }
            // This is skipped if collection or save throws, because the exception leaves the block
            // first.
            RecordedTimeType.PackageLoader.end(tag)
        }
    }

    private fun loadPackagesAsFlow(): Flow<Item> = flow {
        // Wrapping in flow defers the helper call until toList collects. Null goes as the first
        // argument, with this task's userId.
        emitAll(loadPackageHelper.loadPackages(null, userId))
    }

    suspend fun getCurrentAppList(userType: UserType): List<Item> =
        repository.getAppListAsUser(userType).also { existedPackageList ->
            if (obneNo.loggingPackageLoader) {
                history.d(
                    tag,
                    "getCurrentAppList() - currentAppList{${
                        existedPackageList.lineToString("", "\t", "")
                    }${System.lineSeparator()}}"
                )
            } else {
                history.d(tag, "getCurrentAppList() - currentAppList[${existedPackageList.size}]")
            }
        }

    suspend fun insertApps() {
        if (insertList.isNotEmpty()) {
            repository.insertAppList(insertList)
            if (obneNo.loggingPackageLoader) {
                history.i(
                    tag,
                    "insertApps() - insertApps{${
                        insertList.lineToString("", "\t", "")
                    }${System.lineSeparator()}}"
                )
            } else {
                history.i(tag, "insertApps() - insertApps size[${insertList.size}]")
            }
        } else {
            history.d(tag, "insertApps() - insertedList is empty")
        }
    }

    suspend fun deleteApps() {
        if (deleteList.isNotEmpty()) {
            repository.deleteAppList(deleteList)
            // Deleted apps also have their shortcuts removed, after their repository rows.
            shortcutUtil.removeShortcuts(deleteList)
            if (obneNo.loggingPackageLoader) {
                history.w(
                    tag,
                    "deleteApps() - deletedList{${deleteList.lineToString("", "\t", "")}${System.lineSeparator()}}"
                )
            } else {
                history.w(tag, "deleteApps() - deletedList size[${deleteList.size}]")
            }
        } else {
            history.d(tag, "deleteApps() - deletedList is empty")
        }
    }
}
