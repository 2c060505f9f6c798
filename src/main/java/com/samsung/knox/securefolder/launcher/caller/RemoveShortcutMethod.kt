/*
 * Removes launcher shortcuts when this process receives a content-provider call, by calling
 * "remove_shortcut" on the launcher settings provider of the main user. In single mode the
 * caller's bundle is forwarded unchanged on the calling thread. In multiple mode a component is
 * required, and a coroutine on the IO dispatcher then sends one call per id in
 * "shortcut_id_array". Failures are logged to the launcher history, and the result is always an
 * empty bundle.
 */
package com.samsung.knox.securefolder.launcher.caller

import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.launcher.exception.ShortcutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class RemoveShortcutMethod : ContentProviderCallMethod, KoinComponent {

    private val tag = javaClass.simpleName
    private val history: History by inject(qualifier = named("launcherHistory"))
    private val coroutineScope: CoroutineScope by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Read once on first use and placed in the URI authority, so calls reach the main user's
     * launcher provider.
     */
    private val mainUserId: Int by lazy {
        getKoin().get<UserManagerWrapper>().mainUserId
    }

    private val launcherSettingUri: Uri by lazy {
        Uri.parse("content://$mainUserId@com.sec.android.app.launcher.settings/settings")
    }

    private val contentResolver: ContentResolver by lazy {
        getKoin().get<Context>().contentResolver
    }

    /**
     * The id is stored as a string, so 7 becomes "7", with the same component on every bundle.
     */
    private fun createBundle(componentName: ComponentName, id: Int) = get<Bundle>().apply {
        putParcelable("component", componentName)
        putString("shortcut_id", id.toString())
    }

    private fun removeShortcut(bundle: Bundle) {
        contentResolver.call(
            launcherSettingUri,
            "remove_shortcut",
            null,
            bundle
        )
    }

    private fun removeShortcuts(bundle: Bundle) {
        when (val componentName = bundle.getParcelable("component", ComponentName::class.java)) {
            null -> {
                // Thrown on the calling thread, so call logs it as a warning and still returns an
                // empty bundle.
                throw ShortcutException("removeShortcuts() - componentName is empty!")
            }

            else -> {
                // The removals run later, after call has already returned.
                coroutineScope.launch {
                    sendRemoveShortcuts(bundle, componentName)
                }
            }
        }
    }

    private suspend fun sendRemoveShortcuts(bundle: Bundle, componentName: ComponentName) {
        withContext(dispatcherProvider.io) {
            // A missing array throws inside the coroutine, after call has returned, so the catch
            // blocks in call do not see it.
            val idListArray: IntArray =
                bundle.getIntArray("shortcut_id_array")
                    ?: throw ShortcutException("sendRemoveShortcuts() - idListArray is empty!")

            for (id in idListArray) {
                // A fresh bundle per id, so each provider call carries exactly one shortcut id.
                val bundle = createBundle(componentName, id)
                removeShortcut(bundle)
            }
        }
    }

    override fun call(arg: String, bundle: Bundle): Bundle {
        try {
            val multiple = bundle.getBoolean(
                "shortcut_multiple",
                false
            )
            // If the flag is absent it defaults to false, and the incoming bundle goes to the
            // provider as is.
            if (multiple) {
                removeShortcuts(bundle)
            } else {
                removeShortcut(bundle)
            }
            // Logged only when no exception was thrown; in multiple mode that means only that the
            // coroutine was launched.
            history.i(tag, "call() - REMOVE_SHORTCUT_METHOD_NAME")

        } catch (ex: ShortcutException) {
            history.w(tag, "call() - exception[${ex.message}]")
        } catch (ex: Exception) {
            history.t(ex)
            history.e(tag, "call() - exception[${ex.message}]")
        }
        return Bundle()
    }

    override fun getKoin() = GlobalContext.get()
}
