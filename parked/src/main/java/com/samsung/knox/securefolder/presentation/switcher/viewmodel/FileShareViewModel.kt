/*
 * Takes a share intent with the store-data action, reads file URIs from its EXTRA_STREAM extra,
 * turns them into file paths and passes them with translated target paths to the remote content
 * provider wrapper to copy. shareToSecureFolder checks in order: null intent, wrong action, full
 * storage, then no usable paths. Each failed check writes an error to the history and returns
 * false. Koin supplies the dependencies; the main dispatcher is resolved at construction and the
 * others on first use.
 */
package com.samsung.knox.securefolder.presentation.switcher.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.RemoteException
import android.widget.Toast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.ExternalStorageUtil
import com.samsung.knox.securefolder.common.util.FileShareUtil
import com.samsung.knox.securefolder.common.util.remotecontentprovider.PathTranslator
import com.samsung.knox.securefolder.common.util.remotecontentprovider.RCPInterfaceWrapperUtil
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.RCPData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FileShareViewModel : ViewModel(), KoinComponent {
    private val tag = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val mainDispatcher: CoroutineDispatcher = get(named("main"))
    private val externalStorageUtil: ExternalStorageUtil by inject()
    private val fileShareUtil: FileShareUtil by inject()
    private val pathTranslator: PathTranslator by inject()
    private val rcpInterfaceWrapperUtil: RCPInterfaceWrapperUtil by inject()

    /**
     * Returns true once the copy request returns without a RemoteException; it does not wait for
     * or check the copy itself.
     */
    fun shareToSecureFolder(intent: Intent?): Boolean {
        if (intent == null) {
            history.e(
                tag,
                "shareToSecureFolder() - intent is null"
            )
            return false
        }
        // The action must match exactly, so an intent with a null action is also rejected here.
        if (intent.action != "com.sec.knox.action.storeData") {
            history.e(
                tag,
                "shareToSecureFolder() - intent action[${intent.action}] is error null"
            )
            return false
        }

        // storage check first
        if (isStorageFull()) {
            return false
        }

        return copyFiles(intent)
    }

    /**
     * Besides answering, this logs the condition and shows a toast when storage is full.
     */
    private fun isStorageFull(): Boolean {
        val isStorageFull = externalStorageUtil.isStorageFull()
        if (isStorageFull) {
            history.e(tag, "shareToSecureFolder() - storage is full!")
            val toastText = context.getString(R.string.storage_full)
            showToast(toastText)
        }
        return isStorageFull
    }

    private fun showToast(msg: String) {
        // The toast is launched on the main dispatcher, so this can be called from a background
        // thread.
        viewModelScope.launch(mainDispatcher) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    private fun copyFiles(intent: Intent): Boolean {
        val sourcePaths = getSourceFilePaths(intent)
        if (sourcePaths.isEmpty()) {
            history.e(
                tag,
                "shareToSecureFolder() - sourcePaths is null!"
            )
            return false
        }

        return copyFiles(sourcePaths)
    }

    /**
     * Both reads use the same EXTRA_STREAM key, the single Uri form first and then the list form.
     * Paths from both are joined in that order.
     */
    private fun getSourceFilePaths(intent: Intent): List<String> {
        val sourceFilePaths = mutableListOf<String>()
        sourceFilePaths.addAll(getSourceFilePathFromParcelableExtra(intent))
        sourceFilePaths.addAll(getSourceFilePathFromParcelableArrayListExtra(intent))
        return sourceFilePaths
    }

    private fun getSourceFilePathFromParcelableExtra(intent: Intent): List<String> {
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return emptyList()
        if (!validateUri(uri)) {
            return emptyList()
        }
        return listOf(fileShareUtil.getFilePathFromUri(uri, context.contentResolver))
    }

    private fun validateUri(uri: Uri): Boolean {
        return uri.toString().isNotEmpty() &&
                uri.authority.isNullOrEmpty().not()
    }

    private fun getSourceFilePathFromParcelableArrayListExtra(intent: Intent): List<String> {
        val uriList = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) ?: return emptyList()
        if (uriList.isEmpty()) {
            return emptyList()
        }
        // Invalid URIs are dropped without logging. If all of them are invalid the result is
        // empty, and copyFiles then logs and returns false.
        return uriList
            .filter { validateUri(it) }
            .map { fileShareUtil.getFilePathFromUri(it, context.contentResolver) }
    }

    /**
     * The source and translated lists are paired by position and have equal size, since the second
     * is a map over the first.
     */
    private fun copyFiles(sourcePaths: List<String>): Boolean {
        return try {
            rcpInterfaceWrapperUtil.copyFiles(
                RCPData(sourcePaths, translatePath(sourcePaths))
            )
            true
        } catch (e: RemoteException) {
            history.e(
                tag,
                "shareToSecureFolder() - sourcePaths is null!"
            )
            false
        }
    }

    private fun translatePath(sourcePaths: List<String>): List<String> {
        return sourcePaths.map { pathTranslator.translatePath(it, true) }
    }
}
