/*
 * Offers a fixed set of named methods through ContentProvider.call and otherwise acts as an empty
 * provider. Insert, query and getType return null, and update and delete report zero rows. Each
 * recognised name goes to a private handler. The handlers fetch file-operation status across
 * profiles, start a dump, enable a shortcut, start the launcher activity, or pass on a
 * backup/restore progress state. Unknown names get a new empty Bundle. The calling package is
 * worked out from the Binder uid and used only in the log line.
 */
package com.samsung.knox.securefolder.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.SmartSwitchBackupRestoreProgressHelper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.toJson
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.launcher.util.ApplicationShortcutManager
import com.samsung.knox.securefolder.util.StartLauncherActivityHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class ExternalProvider : ContentProvider(), KoinComponent {
    private val tag = "ExternalProvider"
    private val history: History by lazy { getKoin().get(named("applicationHistory")) }
    private val crossProfileCaller: CrossProfileCaller by lazy { getKoin().get() }
    private val packageManager: PackageManager by lazy { getKoin().get() }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Names are matched exactly. Only "BackupRestoreProgress" reads arg, and extras is logged but
     * never used.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val callingPackageName = this.callingPackageName
        history.i(tag, "call() - method[$method], arg[$arg], extras[$extras], callingPackageName[$callingPackageName]")
        return when (method) {
            "getRemoteContentStatus" -> getFileOperationStatus()
            "dumpStart" -> dumpStart()
            "EnableSecureFolderShortcut" -> enableSFShortcut()
            "launchSecureFolderFromQuickSwitch" -> launchSecureFolderFromQuickSwitch()
            "BackupRestoreProgress" -> smartSwitchBackupRestoreProgress(arg ?: "none")
            else -> Bundle()
        }
    }

    private fun launchSecureFolderFromQuickSwitch(): Bundle? {
        get<StartLauncherActivityHelper>().startLauncherActivity()
        // The reply is a Bundle from Koin, so the caller gets no result from the launcher start.
        return get()
    }

    private fun smartSwitchBackupRestoreProgress(state: String): Bundle? {
        history.i(tag, "smartSwitchBackupRestoreProgress()")
        // Unlike the dump, shortcut and launch handlers, this one returns the helper's own Bundle.
        return get<SmartSwitchBackupRestoreProgressHelper>().updateProgress(state)
    }

    private fun dumpStart(): Bundle? {
        history.i(tag, "dumpStart()")
        // Looks up CrossProfileCaller through get() at call time, while getFileOperationStatus
        // uses the lazily cached crossProfileCaller field.
        get<CrossProfileCaller>().dumpStart()
        return get()
    }

    private fun enableSFShortcut(): Bundle? {
        // The shortcut result is only logged; the caller receives the Koin-provided Bundle either
        // way.
        val result = get<ApplicationShortcutManager>().enableShortcut()
        history.i(tag, "enableSFShortcut() - result[$result]")
        return get()
    }

    private fun getFileOperationStatus(): Bundle? {
        // The cross-profile result goes back to the caller unchanged, after being logged as JSON.
        val result = crossProfileCaller.getFileOperationStatus()
        history.i(tag, "getFileOperationStatus() - result[" + result.toJson())
        return result
    }

    /**
     * Computed again on each access. PackageManager.getNameForUid returns null when the uid has no
     * known name, which the log then shows as null.
     */
    private val callingPackageName: String?
        get() = packageManager.getNameForUid(Binder.getCallingUid())


    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // Reports zero rows changed, so callers see a no-op instead of an error.
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
