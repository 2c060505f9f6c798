/*
 * Moves media-provider data for a file between the main user and the secure folder.
 * getSourceFileInfo sends the source path to the provider in the other user and turns the returned
 * Bundle into an MPInfo. queryMediaProvider checks the incoming "srcFilePath" extra before handing
 * it to the subclass's queryFilesTable. setDestinationFileInfo looks up the target path's row in
 * mediaProviderUri and passes its id to three subclass update hooks. Subclasses supply the column,
 * URI and method name, while type builds and prints each MPInfo.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.rcpcomponents.move.model.FileInfo
import com.samsung.knox.securefolder.rcpcomponents.move.model.MPInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class AbstractMediaProviderUtilImpl(private val type: MediaProviderType) :
    MediaProviderUtil, KoinComponent {
    val tag: String = this.javaClass.simpleName
    val history: History by inject(named("remoteContentHistory"))
    val context: Context by inject()
    val personaManagerUtil: PersonaManagerUtil by inject()
    private val obneNo: ObneNo by inject()

    // The callback passed to getSecureFolderId is not used here
    val secureFolderId by lazy { personaManagerUtil.getSecureFolderId {} }
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }

    /**
     * The user id before '@' in the authority selects which user's instance of
     * RemoteContentProvider is called.
     */
    private val mainUserUri by lazy {
        Uri.parse("content://$mainUserId@com.samsung.knox.securefolder.rcpcomponents.RemoteContentProvider")
    }

    private val secureFolderUri by lazy {
        Uri.parse("content://$secureFolderId@com.samsung.knox.securefolder.rcpcomponents.RemoteContentProvider")
    }

    abstract val columnId: String
    abstract val mediaProviderUri: Uri
    abstract val mediaProviderInfoMethod: String

    override fun getSourceFileInfo(fileInfo: FileInfo): MPInfo {
        // The source is on the other side of the move: inside the secure folder it lives in the
        // main user, otherwise in the secure folder.
        val uri = if (personaManagerUtil.isSecureFolder()) mainUserUri else secureFolderUri
        val bundle = get<Bundle>().apply {
            // "srcFilePath" is the same key that queryMediaProvider reads on the receiving side.
            putString("srcFilePath", fileInfo.srcPath)
        }

        // An exception from the call is only logged through history.t and falls through to the
        // empty MPInfo.
        try {
            val result = context.contentResolver.call(
                uri, mediaProviderInfoMethod, null, bundle
            )

            if (result != null) {
                return type.createInfo(fileInfo, result).also {
                    history.d(tag, "getSourceFileInfo() - MPInfo[${type.toString(it)}]")
                }
            } else {
                history.e(tag, "getSourceFileInfo() - $mediaProviderInfoMethod provider call returns null")
            }
        } catch (e: Exception) {
            history.t(e)
        }

        // A default MPInfo is returned both when the call yields null and when it throws.
        return MPInfo()
    }

    /**
     * Each rejected input returns a fresh empty Bundle from Koin, so none of these paths returns
     * null.
     */
    override fun queryMediaProvider(extras: Bundle?): Bundle? {

        if (extras == null) {
            history.e(tag, "queryMediaProvider() - bundle is null")
            return get<Bundle>()
        }

        // A missing key becomes "" through orEmpty, so absent and empty paths are rejected alike.
        val srcPath = extras.getString("srcFilePath").orEmpty()
        if (srcPath.isEmpty()) {
            history.e(tag, "queryMediaProvider() - srcPath is empty")
            return get<Bundle>()
        }

        val contentResolver: ContentResolver = context.contentResolver ?: run {
            history.e(tag, "queryMediaProvider() - contentResolver is null")
            return get<Bundle>()
        }

        return queryFilesTable(contentResolver, srcPath)
    }

    abstract fun queryFilesTable(contentResolver: ContentResolver, srcPath: String): Bundle

    override fun setDestinationFileInfo(mpInfo: MPInfo) {
        if (mpInfo.targetPath.isEmpty()) {
            history.e(tag, "setDestinationFileInfo() - targetPath is empty")
            return
        }

        history.d(tag, "setDestinationFileInfo() - MPInfo[${type.toString(mpInfo)}]")
        // Matches rows whose DATA column equals the target path exactly; only the first row is
        // used.
        val selection = MediaStore.MediaColumns.DATA + "=?"
        val selectionArgs = arrayOf(mpInfo.targetPath)

        context.contentResolver
            .query(mediaProviderUri, null, selection, selectionArgs, null)?.use {
                if (it.moveToFirst()) {
                    val id = it.getLong(it.getColumnIndex(columnId))

                    // All three hooks get the same row id, in the order download, files, then user
                    // tag.
                    updateDownloadTable(id, mpInfo)

                    updateFilesTable(id, mpInfo)

                    updateUserTagTable(id, mpInfo)
                } else {
                    history.e(tag, "setDestinationFileInfo() - cursor is empty")
                }
            } ?: run {
            history.e(tag, "setDestinationFileInfo() - cursor is null")
        }
    }

    abstract fun updateDownloadTable(id: Long, mpInfo: MPInfo)

    abstract fun updateFilesTable(id: Long, mpInfo: MPInfo)

    abstract fun updateUserTagTable(id: Long, mpInfo: MPInfo)
}
