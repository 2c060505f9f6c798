/*
 * Turns a backup request into an ordered list of backup works, each resolved from Koin by a string
 * qualifier and given the shared callback. It first filters the request's content types by the
 * receiving version, then maps each kept type to a work. All media types are gathered into one
 * work that is placed first.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import com.samsung.knox.securefolder.backupandrestore.model.SmartSwitchContentType
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWorkCallback
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchBackupWorkFactoryImpl(private val callback: BackupWorkCallback) :
    SmartSwitchBackupWorkFactory, KoinComponent {
    /**
     * The result comes from two passes: filtering the requested types, then turning the kept types
     * into works.
     */
    override fun getBackupWork(smartSwitchRequest: SmartSwitchRequest): List<BackupWork> =
        convertToBackupWorks(getSelectedBackupItems(smartSwitchRequest))

    private fun getSelectedBackupItems(smartSwitchRequest: SmartSwitchRequest): List<SmartSwitchContentType> {
        return smartSwitchRequest.backupItemsBeforeSos.let { list ->
            val result = mutableListOf<SmartSwitchContentType>()
            // A type that appears twice in the request is kept twice, so it reaches the conversion
            // step twice.
            for (type in list) {
                val contentType = SmartSwitchContentType.getByType(type)
                // Types that fail the check against the receiving version are dropped without
                // notice, so they get no work.
                if (contentType.isPossibleToBackup(smartSwitchRequest.sfReceiveVersion)) {
                    result.add(contentType)
                }
            }
            result
        }
    }

    private fun getSessionKey(): String {
        return ""
    }

    private fun convertToBackupWorks(selectedCategory: List<SmartSwitchContentType>): List<BackupWork> {
        val result = mutableListOf<BackupWork>()

        // Media types are backed up together by a single work
        val mediaList = mutableListOf<SmartSwitchContentType>()

        for (category in selectedCategory) {
            // This `when` has no else branch, so any type not listed here adds nothing to the
            // result.
            when (category) {
                SmartSwitchContentType.Image,
                SmartSwitchContentType.Video,
                SmartSwitchContentType.Audio,
                SmartSwitchContentType.Document
                -> mediaList.add(category)

                SmartSwitchContentType.Contact -> {
                    result.add(get<BackupWork>(named("contact")) { parametersOf(callback) })
                }

                SmartSwitchContentType.Calendar -> {
                    result.add(get<BackupWork>(named("calendar")) { parametersOf(callback) })
                }

                SmartSwitchContentType.Settings -> {
                    // Settings is the only work given two parameters, callback then session key,
                    // and that order must match how the qualifier is defined.
                    result.add(get<BackupWork>(named("settings")) {
                        parametersOf(
                            callback,
                            getSessionKey()
                        )
                    })
                }

                SmartSwitchContentType.Note -> {
                    result.add(get<BackupWork>(named("note")) { parametersOf(callback) })
                }

                SmartSwitchContentType.Apk -> {
                    result.add(get<BackupWork>(named("app")) { parametersOf(callback) })
                }

                SmartSwitchContentType.Browser -> {
                    result.add(get<BackupWork>(named("sbrowser")) { parametersOf(callback) })
                }
            }
        }

        if (mediaList.isNotEmpty()) {
            val mediaBackupWork =
                get<BackupWork>(named("media")) { parametersOf(mediaList, callback) }
            // Inserting at index 0 puts the media work first, so [Contact, Image, Note, Video]
            // yields [media(Image, Video), contact, note]; with no media types, no media work is
            // added.
            result.add(0, mediaBackupWork)
        }
        return result
    }
}
