/*
 * Holds fixed storage path prefixes, regex and format patterns, and a check for share or move
 * folders of one package under /data/user.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.constant

object StoragePath {
    /**
     * These are the Storage Paths which are used in the external save directory.
     *
     */
    const val PATH_STORAGE_SELF_PRIMARY = "/storage/self/primary"
    const val PATH_STORAGE_EMULATED = "/storage/emulated"
    const val PATH_STORAGE_EXT_SD_CARD = "/storage/extSdCard"
    const val PATH_STORAGE_EMULATED_LEGACY = "/storage/emulated/legacy"
    const val PATH_MNT_SD_CARD = "/mnt/sdcard"

    /**
     * Nine characters with the trailing slash; ExternalStorageImpl cuts the volume name at that
     * offset.
     */
    const val PATH_STORAGE = "/storage/"

    const val PATH_STORAGE_EMULATED_EXP = "^/storage/emulated/([0-9]+)"
    const val PATH_MNT_EXT_SD_CARD = "/mnt/extSdCard"
    const val PATH_MNT_KNOX_DEFAULT_EMULATED = "/mnt/knox/default/emulated"
    const val PATH_MNT_RUNTIME = "/mnt/runtime/default/emulated"
    /**
     * Fourteen characters with the trailing slash, the offset ExternalStorageImpl uses for USB
     * paths.
     */
    const val PATH_STORAGE_USB = "/mnt/media_rw/"
    const val PACKAGE_DATA_PATH_PREFIX = "/data/user"
    /**
     * Format string: %d takes an integer and %s a name, so (0, "a.jpg") gives
     * /storage/emulated/0/Copy/a.jpg.
     */
    const val PATH_SHARE_COPY_DIRECTORY = "/storage/emulated/%d/Copy/%s"
    const val PACKAGE_DATA_DATA_PATH_PREFIX = "/data/data"
    const val PACKAGE_DE_DATA_PATH_PREFIX = "/data/user_de"
    const val REALPATH_PATTERN = "(/mnt/knox/)(default|write|read)(/emulated)(.*)"

    const val PACKAGE_SAMSUNG_NOTE_SHARE = "/com.samsung.android.app.notes/files/share/"
    const val PACKAGE_SAMSUNG_NOTE_MOVE = "/com.samsung.android.app.notes/files/move/"

    /**
     * The prefix test also accepts /data/user_de paths, since that string starts with /data/user.
     */
    fun isSamsungNote(path: String): Boolean =
        path.startsWith(PACKAGE_DATA_PATH_PREFIX) && (path.contains(PACKAGE_SAMSUNG_NOTE_SHARE)
                || path.contains(PACKAGE_SAMSUNG_NOTE_MOVE))
}
