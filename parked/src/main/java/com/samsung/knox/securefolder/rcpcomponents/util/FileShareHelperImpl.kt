/*
 * Handles a file-share request carried in a Bundle. It takes an Intent from the "intent" key,
 * checks the action and free storage, collects source paths from the EXTRA_STREAM extras, and
 * passes the source and translated destination paths to rcpInterfaceWrapperUtil for copying. Each
 * handled outcome returns a Bundle whose "result" boolean reports success. Each failure is logged
 * to the named history before false is returned.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.widget.Toast

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.file.ExternalStorageUtil
import com.samsung.knox.common.util.file.FileShareUtil
import com.samsung.knox.securefolder.rcpcomponents.R
import com.samsung.knox.securefolder.rcpcomponents.model.RCPData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FileShareHelperImpl : KoinComponent, FileShareHelper {

    private val tag = "FileShareHelperImpl"

    private val context: Context by inject()
    private val rcpInterfaceWrapperUtil: RCPInterfaceWrapperUtil by inject()
    private val pathTranslator: PathTranslator by inject()
    private val externalStorageUtil: ExternalStorageUtil by inject()
    private val fileShareUtil: FileShareUtil by inject()
    private val history: History by inject(named("remoteContentHistory"))
    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val mainDispatcher: CoroutineDispatcher by inject(named("main"))

    private fun createResultBundle(result: Boolean): Bundle {
        // All replies are built here, so the caller always reads the outcome under the "result"
        // key.
        return get<Bundle>().apply {
            putBoolean("result", result)
        }
    }

    private fun showToast(message: String) {
        // Toasts must be shown on the main thread, so this launches on the injected main
        // dispatcher, which lets any caller thread use it and return at once.
        coroutineScope.launch(mainDispatcher) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    // Any action other than the store-data action is rejected.
    private fun isFileShareAction(action: String?): Boolean {
        // A true return therefore means refusal. For example, a null action does not equal the
        // store-data action and is refused.
        if (action == "com.sec.knox.action.storeData") {
            return false
        }
        return true
    }

    private fun validateUri(uri: Uri): Boolean {
        // A Uri without an authority, such as a bare path like /sdcard/a.txt parsed as a Uri, is
        // dropped instead of being resolved through the content resolver.
        if (uri.toString().isEmpty() || uri.authority.isNullOrEmpty()) {
            return false
        }
        return true
    }

    private fun isStorageFull(): Boolean {
        return externalStorageUtil.isStorageFull()
    }

    private fun getSourceFilePathFromParcelableExtra(intent: Intent): List<String> {
        val uri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
        return when {
            uri == null -> listOf<String>()
            validateUri(uri) -> listOf<String>(
                fileShareUtil.getFilePathFromUri(uri, context.contentResolver)
            )
            else -> listOf()
        }
    }

    private fun getSourceFilePathFromParcelableArrayListExtra(intent: Intent): List<String> {
        // Invalid entries are skipped rather than failing the request, so three Uris with one
        // lacking an authority give two paths.
        val uris: ArrayList<Uri>? = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)
        return when {
            uris == null -> listOf<String>()
            uris.isEmpty() -> listOf()
            else -> uris
                .filter { validateUri(it) }
                .map { fileShareUtil.getFilePathFromUri(it, context.contentResolver) }
                .toList()
        }
    }

    private fun getSourceFilePaths(intent: Intent): List<String> {
        // Both extras are read and joined, single item first, so a request with neither gives an
        // empty list that copyFiles(intent) turns into false.
        return mutableListOf<String>().apply {
            addAll(getSourceFilePathFromParcelableExtra(intent))
            addAll(getSourceFilePathFromParcelableArrayListExtra(intent))
        }
    }

    private fun translatePath(srcList: List<String>): List<String> {
        // map keeps order and size, so the i-th translated destination belongs to the i-th source
        // path.
        return srcList.map {
            pathTranslator.translatePath(it, true)
        }.toList()
    }

    private fun copyFiles(srcList: List<String>): Bundle {
        return try {
            // True means only that the remote call returned without a RemoteException; any other
            // exception type propagates to the caller.
            rcpInterfaceWrapperUtil.copyFiles(RCPData(srcList, translatePath(srcList)))
            createResultBundle(true)
        } catch (e: RemoteException) {
            history.e(tag, "shareToSecureFolder() - sourcePaths is null!")
            createResultBundle(false)
        }
    }

    private fun copyFiles(intent: Intent): Bundle {
        val srcList = getSourceFilePaths(intent)
        if (srcList.isEmpty()) {
            history.e(tag, "shareToSecureFolder() - sourcePaths is null!")
            return createResultBundle(false)
        }
        return copyFiles(srcList)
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
        history.e(tag, "shareToSecureFolder() - intent action[${intent.action}] is error null")
        return createResultBundle(false)
    }

    private fun storageFullError(): Bundle {
        history.e(tag, "shareToSecureFolder() - storage is full!")
        // The string is resolved on the calling thread, and only its display is handed to the main
        // dispatcher.
        val message = context.getString(R.string.storage_full)
        showToast(message)
        return createResultBundle(false)
    }

    override fun shareToSecureFolder(bundle: Bundle?): Bundle {
        bundle ?: return bundleDataError()
        val intent: Intent = bundle.getParcelable("intent") ?: return intentDataError()
        // Checks run in order: bundle, intent, action, storage, then copy. The first failure
        // returns false, so storage is only queried for accepted actions.
        when {
            isFileShareAction(intent.action) -> return actionDataError(intent)
            isStorageFull() -> return storageFullError()
            else -> return copyFiles(intent)
        }
    }
}
