/*
 * Validates a Bundle that wraps a share Intent, turns the Intent's EXTRA_STREAM content URIs into
 * file paths, translates each path, and hands both lists to FileWorkManagerUtil as one work
 * operation. shareToSecureFolder runs its checks in a fixed order: null bundle, missing intent,
 * wrong action, full storage, then an empty path list. The first check that fails logs to the
 * history and returns a bundle whose "result" is false. Collaborators come lazily from Koin, and
 * named qualifiers pick the history, coroutine scope and main dispatcher.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.widget.Toast
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.file.ExternalStorageUtil
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.model.RCPData
import com.samsung.knox.securefolder.rcpcomponents.util.FileShareUtil
import com.samsung.knox.securefolder.rcpcomponents.util.PathTranslator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class FileShareHelperImpl: KoinComponent, FileShareHelper {

    private val tag = "FileShareHelperImpl"

    /**
     * Each dependency below is resolved from Koin on first access, so nothing is looked up until a
     * call path needs it.
     */
    private val context: Context by lazy { get() }
    private val history: History by lazy { get(named("remoteContentHistory")) }
    private val coroutineScope : CoroutineScope by lazy { get(named("global")) }
    private val mainDispatcher : CoroutineDispatcher by lazy { get(named("main")) }
    private val externalStorageUtil: ExternalStorageUtil by lazy { get() }
    private val fileShareUtil: FileShareUtil by lazy { get() }
    private val pathTranslator: PathTranslator by lazy { get() }
    private val fileWorkManagerUtil: FileWorkManagerUtil by lazy { get() }

    /**
     * The returned "result" is true once the work operation has been started; it does not report
     * whether the copy finished.
     */
    override fun shareToSecureFolder(bundle: Bundle?): Bundle {
        bundle ?: return bundleDataError()
        val intent = bundle.getParcelable("intent", Intent::class.java) ?: return intentDataError()
        // isFileShareAction is true for every action other than "com.sec.knox.action.storeData",
        // including a null action, so only that action gets past here.
        if (isFileShareAction(intent.action)) {
            return actionDataError(intent)
        }
        // Checked before any URI is resolved, so a full volume fails without querying the content
        // resolver; it is the only failure that shows the user a toast.
        if (isStorageFull()) {
            return storageFullError()
        }
        return copyFiles(intent)
    }

    private fun bundleDataError(): Bundle {
        history.e(tag, "shareToSecureFolder() - bundle is null")
        return createResultBundle(false)
    }

    private fun intentDataError(): Bundle {
        history.e(tag, "shareToSecureFolder() - intent is null")
        return createResultBundle(false)
    }

    private fun actionDataError(intent: Intent): Bundle {
        history.e(tag, "shareToSecureFolder() - intent action[" + intent.action + "] is error null")
        return createResultBundle(false)
    }

    private fun storageFullError(): Bundle {
        history.e(tag, "shareToSecureFolder() - storage is full!")
        val message = context.getString(R.string.storage_full)
        showToast(message)
        return createResultBundle(false)
    }

    private fun isStorageFull(): Boolean {
        return externalStorageUtil.isStorageFull()
    }

    private fun showToast(message: String) {
        // Toasts must be shown from the main thread, so this launches on the main dispatcher in
        // the global scope, and the caller returns without waiting.
        coroutineScope.launch(mainDispatcher) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun isFileShareAction(action: String?): Boolean {
        return action != "com.sec.knox.action.storeData"
    }

    private fun copyFiles(intent: Intent): Bundle {
        val sourcePaths = getSourceFilePaths(intent)
        // Empty covers both an Intent with no EXTRA_STREAM and one where every URI failed
        // validateUri.
        if (sourcePaths.isEmpty()) {
            history.e(tag, "shareToSecureFolder() - sourcePaths is null!")
            return createResultBundle(false)
        } else {
            return copyFiles(sourcePaths)
        }
    }

    private fun copyFiles(sourcePaths: List<String>): Bundle {
        return try {
            // translatePath maps one to one, so the source and translated lists stay index-aligned
            // inside RCPData.
            val translatePaths = translatePath(sourcePaths)
            val fileListDB = RCPData(sourcePaths, translatePaths)
            // The Boolean this returns is ignored, so only a RemoteException turns the result
            // false; className is passed empty and move is false.
            fileWorkManagerUtil.startWorkOperation(fileListDB, "", false)
            return createResultBundle(true)
        } catch (e: RemoteException) {
            history.e(tag, "shareToSecureFolder() - sourcePaths is null!")
            createResultBundle(false)
        }
    }

    private fun translatePath(sourcePaths: List<String>): List<String> {
        return sourcePaths.map {
            pathTranslator.translatePath(it, true)
        }.toList()
    }

    private fun createResultBundle(result: Boolean): Bundle {
        // The Bundle comes from Koin rather than a constructor call, and only the "result" key is
        // written.
        val bundle: Bundle = get()
        bundle.putBoolean("result", result)

        return bundle
    }

    private fun getSourceFilePathFromParcelableArrayListExtra(intent: Intent): List<String> {
        // Three URIs where one has no authority yield two paths, because invalid entries are
        // filtered out before resolution.
        val sourceUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
        return when {
            sourceUris == null -> emptyList()
            sourceUris.isEmpty() -> emptyList()
            else -> {
                sourceUris.filter { uri ->
                    validateUri(uri)
                }.map { uri ->
                    fileShareUtil.getFilePathFromUri(uri, context.contentResolver)
                }.toList()
            }
        }
    }

    private fun getSourceFilePathFromParcelableExtra(intent: Intent): List<String> {
        val sourceUri = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        return when {
            sourceUri == null -> emptyList()
            !validateUri(sourceUri) -> emptyList()
            else -> listOf(fileShareUtil.getFilePathFromUri(sourceUri, context.contentResolver))
        }
    }

    /**
     * Both readers use the same EXTRA_STREAM key, and their outputs are concatenated with the
     * single-URI result first and no duplicates removed.
     */
    private fun getSourceFilePaths(intent: Intent): List<String> {
        val results = mutableListOf<String>()
        getSourceFilePathFromParcelableExtra(intent).also { results.addAll(it) }
        getSourceFilePathFromParcelableArrayListExtra(intent).also { results.addAll(it) }
        return results
    }

    private fun validateUri(uri: Uri): Boolean {
        if (uri.toString().isEmpty()) {
            return false
        }

        if (uri.authority.isNullOrEmpty()) {
            return false
        }

        return true
    }

}
