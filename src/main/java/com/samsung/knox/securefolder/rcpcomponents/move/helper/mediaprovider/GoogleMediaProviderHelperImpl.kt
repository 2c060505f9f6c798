/*
 * Google variant of the media-provider helper. addMediaProviderInfo queues every MPInfo.
 * contentCreated passes each queued entry whose targetPath equals the created path to
 * produceFileContentInfo and removes it. The observer methods do nothing, so queued entries are
 * handled only through calls to contentCreated.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import com.samsung.knox.securefolder.common.util.MimeType
import com.samsung.knox.securefolder.rcpcomponents.move.model.MPInfo

class GoogleMediaProviderHelperImpl : AbstractMediaProviderHelper(MediaProviderType.Google) {
    /**
     * mimeType is ignored, so every info is queued regardless of type.
     */
    override fun addMediaProviderInfo(mpInfo: MPInfo, mimeType: MimeType) {
        mpInfoList.add(mpInfo)
        history.d(
            tag,
            "addToMediaProviderInfoList() - list size[${mpInfoList.size}] MPInfo[${MediaProviderType.Google.toString(mpInfo)}]"
        )
    }

    override fun contentCreated(targetPath: String) {
        mpInfoList.forEach {
            if (it.targetPath == targetPath) {
                history.d(
                    tag,
                    "notifyContentCreated() - target path is matched with info[${MediaProviderType.Google.toString(
                        it
                    )}]"
                )

                produceFileContentInfo(it)
                mpInfoList.remove(it)
            }
        }
    }

    override fun registerContentObserver() {
        // nothing to do
    }

    override fun unregisterContentObserver() {
        // nothing to do
    }
}
