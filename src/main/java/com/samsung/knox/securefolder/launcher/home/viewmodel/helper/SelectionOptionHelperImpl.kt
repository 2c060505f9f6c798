/*
 * Carries out the launcher's actions on selected items: hide and add-hidden go straight to
 * HideAppsHelper, while uninstall and disable run one item at a time. For each item a new
 * one-count latch is stored in the shared countDownLatch field. Then either the disable activity
 * is started or an uninstall intent is posted on the uninstall LiveData for an observer to launch.
 * The coroutine then waits on the default dispatcher until uninstallComplete or onResume counts
 * that latch down. Dependencies are resolved lazily from the global Koin context.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.UserHandle
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UninstallType
import com.samsung.knox.securefolder.common.salogging.SaLoggingHelper
import com.samsung.knox.securefolder.common.util.Event
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.launcher.R
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SelectionOptionHelperImpl : KoinComponent, SelectionOptionHelper {

    private val tag = "SelectionOptionHelperImpl"

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<History>(named("launcherHistory"))
    }

    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    private val saLoggingHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SaLoggingHelper>() }

    private val dispatcherProvider: DispatcherProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    private val hideAppsHelper: HideAppsHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    private val uninstallEvents = MutableLiveData<Event<Pair<Intent, String>>>()

    private val secureFolderUserHandle: UserHandle by lazy {
        get<UserHandleWrapper>().getMyUserHandle()
    }

    /**
     * Initial latch, so a countDown before any request has something to release; it is replaced
     * before every wait.
     */
    private var countDownLatch = createCountDownLatch()

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override suspend fun performHide(selectedItemList: List<Item>) {
        history.d(tag, "performHide() - selectedItemList{$selectedItemList}")
        hideAppsHelper.performHide(selectedItemList)
    }

    override suspend fun performAddHiddenApps(itemList: List<Item>) {
        history.d(tag, "performAddHiddenApps() - itemList{$itemList}")
        hideAppsHelper.performAddHiddenApps(itemList)
    }

    /**
     * Observers receive each uninstall intent paired with the item's label, wrapped in an Event.
     */
    override val uninstall: MutableLiveData<Event<Pair<Intent, String>>>
        get() = uninstallEvents

    override suspend fun uninstall(selectedItemList: List<Item>) {
        history.i(tag, "uninstall() - selectedItemList{$selectedItemList}")
        // Logs the number of selected items, so two selected items log the value 2.
        launcherEventLogging(
            "240", "SFE2400", selectedItemList.size
        )
        uninstallItems(selectedItemList)
    }

    /**
     * Releases whichever latch is current; a countDown on a latch already at zero changes nothing.
     */
    override fun uninstallComplete() = countDownLatch.countDown()

    override fun onResume() {
        // Resuming also ends the current wait, so returning to the launcher unblocks the loop even
        // if no explicit completion call arrives.
        countDownLatch.countDown()
    }

    override suspend fun disable(selectedItemList: List<Item>) {
        history.i(tag, "disable() - selectedItemList{$selectedItemList}")
        launcherEventLogging(
            "240", "SFE2401", selectedItemList.size
        )
        sendDisableIntent(selectedItemList)
    }

    // A fresh single-count latch, released once the launched screen reports back
    private fun createCountDownLatch() = get<CountDownLatch> { parametersOf(1) }

    private fun createDisableIntent(item: Item) = get<Intent>().apply {
        setClassName(
            context.packageName,
            "com.samsung.knox.securefolder.launcher.home.view.disable.DisableAppActivity"
        )
        // NEW_TASK is needed because the activity is started from a Context that need not be an
        // Activity.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        putExtra("app_title", item.label)
        putExtra("app_package_name", item.packageName)
    }

    private fun createUninstallIntent(item: Item) = get<Intent>().apply {
        action = Intent.ACTION_DELETE
        // The package name is the URI's scheme-specific part and the activity name becomes its
        // fragment.
        data = Uri.fromParts("package", item.packageName, item.activityName)
        flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        // Asks the delete screen to return a result to its caller.
        putExtra(Intent.EXTRA_RETURN_RESULT, true)
        // Targets the user returned by getMyUserHandle, so the delete applies inside that profile.
        putExtra("android.intent.extra.USER", secureFolderUserHandle)
    }

    private fun checkCanNotDisableItems(selectedItems: List<Item>) {
        val filteredSystemItems = selectedItems.filter { it.uninstallType == UninstallType.SYSTEM }
        // Nothing is shown when no selected item is a system app.
        if (filteredSystemItems.isEmpty()) return
        showToastCanNotDisable(filteredSystemItems)
    }

    private suspend fun sendDisableIntent(selectedItems: List<Item>) {
        // Only DISABLE items are sent, and each waits for its screen before the next starts.
        selectedItems.filter { it.uninstallType == UninstallType.DISABLE }.forEach { item ->
            sendIntentAndAwaitResult(createDisableIntent(item))
        }
    }

    private suspend fun sendIntentAndAwaitResult(intent: Intent) {
        history.i(tag, "sendIntentAndAwaitResult() - intent[$intent]")
        // The latch is swapped in before the activity starts, so a completion from that activity
        // counts down the new latch.
        countDownLatch = createCountDownLatch()
        context.startActivity(intent)
        waitResult()
    }

    private suspend fun launcherEventLogging(screenID: String, eventId: String, value: Int) {
        saLoggingHelper.launcherEventLogging(screenID, eventId, "", value)
    }

    private suspend fun sendUninstallIntent(selectedItems: List<Item>) {
        selectedItems.filter { it.uninstallType == UninstallType.UNINSTALL }.forEach { item ->
            val intent = createUninstallIntent(item)
            // This only publishes the intent; whoever observes uninstall must launch it, and the
            // loop then waits per item.
            uninstall.postValue(Event(Pair(intent, item.label)))
            countDownLatch = createCountDownLatch()
            waitResult()
        }
    }

    private fun showToastCanNotDisable(systemItems: List<Item>) {
        val msg = when (systemItems.size) {
            // With three system items the else branch runs, passing the first label and 2 as the
            // count of the rest.
            1 -> context.getString(R.string.cant_disable, systemItems[0].label)
            else -> context.getString(
                R.string.cant_disable_and, systemItems[0].label, systemItems.size - 1
            )
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    private suspend fun uninstallItems(selectedItems: List<Item>) {
        sendUninstallIntent(selectedItems)
        // UNINSTALL items are handled first, then DISABLE items, then a toast names SYSTEM items;
        // items of any other type are skipped.
        sendDisableIntent(selectedItems)
        checkCanNotDisableItems(selectedItems)
    }

    // Blocks a background thread until the current latch is released
    private suspend fun waitResult() {
        // The await blocks a thread from the default dispatcher rather than the caller's thread,
        // and the suspend call returns only after release.
        withContext(dispatcherProvider.default) {
            history.d(tag, "waitResult() - start")
            countDownLatch.await()
            history.d(tag, "waitResult() - end")
        }
    }
}
