/*
 * Loads one user's launchable packages on the IO dispatcher, sorts them by id and passes them to a
 * subclass's save. Subclasses fill deleteList and insertList, then call deleteApps and insertApps
 * to write those buffers to the repository. Dependencies are resolved lazily from the global Koin
 * context, and a debug flag picks between full item dumps and sizes in the history log.
 */
package com.samsung.knox.launcher.packageloader

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.debug.timerecorder.RecordedTimeType
import com.samsung.knox.common.ext.lineToString
import com.samsung.knox.common.helper.launcher.ShortcutUtil
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType
import com.samsung.knox.launcher.util.RepositoryUtil
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.toCollection
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The abstract class is based on template method pattern.
 * With list as a buffer, the abstract class will manage the workflow
 * of loading the packages of a user and saving them.
 */
abstract class LoadPackageTask(private val userId: Int) : KoinComponent {
    /**
     * Taken from the runtime subclass, so logs and timings name the concrete task.
     */
    val tag: String = this::class.java.simpleName
    val history by lazy { get<History>(named("launcherHistory")) }

    /**
     * The "buffer system" to store the uninstalled apps that need to be dealt with
     */
    val deleteList: MutableList<Item> = mutableListOf()

    /**
     * The "buffer system" to store the newly installed apps that need to be dealt with
     */
    val insertList: MutableList<Item> = mutableListOf()

    /**
     * Its loggingPackageLoader flag decides whether logs print every item or only the list size.
     */
    private val obneNo: DebugFeature by lazy { get() }
    private val dispatcherProvider: DispatcherProvider by lazy { get() }

    private val repository: RepositoryUtil by lazy { get() }

    abstract val packageFilter: PackageFilter

    /**
     * Lazy on purpose: packageFilter is set by the subclass after this constructor runs, so it is
     * read only on first use.
     */
    private val loadPackageHelper: LoadPackageHelper by lazy { get { parametersOf(packageFilter) } }

    val shortcutUtil: ShortcutUtil by lazy { get() }

    /**
     * Cold flow, so the helper's loadPackages runs only when execute collects it.
     */
    private fun loadPackagesAsFlow() = flow {
        emitAll(loadPackageHelper.loadPackages(null, userId))
    }

    // removes the deleted apps from the repository and removes their shortcuts
    suspend fun deleteApps() {
        // An empty list skips the repository and shortcut calls and only logs. The list is not
        // cleared here, so the caller manages its contents.
        if (deleteList.isNotEmpty()) {
            repository.deleteAppList(deleteList)
            shortcutUtil.removeShortcuts(deleteList)
            if (obneNo.loggingPackageLoader) {
                history.w(
                    tag,
                    "deleteApps() - deletedList{" + deleteList.lineToString("", "\t", "") +
                        System.lineSeparator() + "}"
                )
            } else history.w(tag, "deleteApps() - deletedList size[" + deleteList.size + "]")
        } else history.d(tag, "deleteApps() - deletedList is empty")
    }

    /**
     * Timer start and end bracket both the load and the save.
     */
    suspend fun execute() = withContext(dispatcherProvider.io) {
        RecordedTimeType.PackageLoader.start(tag)
        history.d(tag, "execute()")

        // Collects the whole flow before sorting. sortedBy returns a new ascending list, so ids 7,
        // 3, 5 become 3, 5, 7. onCompletion records the time however collection ends.
        val loadedPackageList = loadPackagesAsFlow()
            .onCompletion { RecordedTimeType.PackageLoader.recordTime(tag, "execute() - toList end") }
            .toCollection(ArrayList()).sortedBy { it.id }

        save(loadedPackageList)
        RecordedTimeType.PackageLoader.end(tag)
    }

    abstract suspend fun save(newList: List<Item>)

    /**
     * apply logs and then returns the repository list unchanged.
     */
    suspend fun getCurrentAppList(userType: UserType): List<Item> =
        repository.getAppListAsUser(userType).apply {
            if (obneNo.loggingPackageLoader) {
                history.d(
                    tag,
                    "getCurrentAppList() - currentAppList{" + lineToString("", "\t", "") +
                        System.lineSeparator() + "}"
                )
            } else history.d(tag, "getCurrentAppList() - currentAppList[" + size + "]")
        }

    // stores the newly installed apps in the repository
    suspend fun insertApps() {
        // As in deleteApps, an empty buffer only logs and the list is kept.
        if (insertList.isNotEmpty()) {
            repository.insertAppList(insertList)
            if (obneNo.loggingPackageLoader) {
                history.i(
                    tag,
                    "insertApps() - insertApps{" + insertList.lineToString("", "\t", "") +
                        System.lineSeparator() + "}"
                )
            } else history.i(tag, "insertApps() - insertApps size[" + insertList.size + "]")
        } else history.d(tag, "insertApps() - insertedList is empty")
    }

    /**
     * Makes every lazy get above resolve from the app-wide Koin instance.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
