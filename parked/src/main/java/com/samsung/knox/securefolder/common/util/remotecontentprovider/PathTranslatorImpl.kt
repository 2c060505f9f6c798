/*
 * Rewrites file paths seen from outside a container into the paths used for a given container. The
 * overload without an id first rewrites external storage paths through ExternalStorageImpl and
 * then uses the secure folder id as the container; the other overload takes the id directly. Paths
 * are tested in a fixed order: empty input, external SD card prefixes left as they are, shared
 * emulated storage mapped to the runtime mount or a Copy folder, "/data/user/N" paths that
 * StoragePath.isSamsungNote accepts, and finally the regex prefix table built in init. A path that
 * matches nothing comes back unchanged.
 */
package com.samsung.knox.securefolder.common.util.remotecontentprovider

import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.StoragePath
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ExternalStorageImpl
import java.io.File
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PathTranslatorImpl : KoinComponent, PathTranslator {
    // Keys are regex prefixes; a "?" in a value is replaced by the container id
    private val filePathMap: HashMap<String, String> = HashMap()

    private val personaManagerUtil by inject<PersonaManagerUtil>()
    /**
     * Resolved on first use through PersonaManagerUtil with an empty callback, then reused for
     * every later call.
     */
    private val secureFolderId: Int by lazy {
        personaManagerUtil.getSecureFolderId { }
    }

    private val externalStorage: ExternalStorageImpl by lazy {
        ExternalStorageImpl()
    }

    /**
     * Depends on secureFolderId, so the first read of this value also resolves that id.
     */
    private val externalPath: String by lazy {
        externalStorage.getExternalStoragePath(secureFolderId)
    }

    init {
        filePathMap["^/data/data"] = "/data/user/?"
        filePathMap["^/storage/enc_emulated/legacy"] =
            "/mnt/shell/enc_emulated/?"
        // Numbered and legacy encrypted paths go to the same container directory; for example
        // "/storage/enc_emulated/0/a" with container 150 becomes "/mnt/shell/enc_emulated/150/a".
        filePathMap["^/storage/enc_emulated/([0-9]+)"] = "/mnt/shell/enc_emulated/?"
        filePathMap["^/data/clipboard"] =
            "/data/clipboard"
        // These entries map a prefix to itself, so a matching path comes back as given.
        filePathMap["^/data/user"] = "/data/user"
        filePathMap["^/data/user_de"] = "/data/user_de"
        filePathMap["^/data/system/container/"] = "/data/system/container/"
    }

    override fun translatePath(path: String, toCopyPath: Boolean): String {
        return translatePath(changeExternalStoragePath(path), secureFolderId, toCopyPath)
    }

    private fun changeExternalStoragePath(path: String): String {
        return externalStorage.changeExtStorageDirectoryPath(path, externalPath)
    }

    override fun translatePath(path: String, containerId: Int, toCopyPath: Boolean): String {
        if (path.isEmpty()) {
            return ""
        }

        if (isExternalSdCardPath(path)) {
            return path
        }

        // Legacy prefixes are tested before the note case, so a "/storage/emulated" path never
        // reaches the note check or the table.
        return if (isLegacyPath(path)) {
            replaceLegacyPath(path, containerId, toCopyPath)
        } else if (StoragePath.isSamsungNote(path) && isSNotePathPattern(path)) {
            replaceSamsungNotePath(path, containerId)
        } else {
            replaceFromFilePathMap(path, containerId)
        }
    }

    private fun isExternalSdCardPath(path: String): Boolean {
        return path.startsWith("/mnt/extSdCard") ||
                path.startsWith("/storage/extSdCard")
    }

    private fun isLegacyPath(path: String): Boolean {
        // The last prefix also covers "/storage/emulated/legacy" and numbered user paths; the
        // narrower prefixes only matter in getSourcePath.
        return path.startsWith("/mnt/sdcard") ||
                path.startsWith("/storage/self/primary") ||
                path.startsWith("/storage/emulated/legacy") ||
                path.startsWith("/storage/emulated")
    }

    private fun replaceLegacyPath(path: String, containerId: Int, toCopyPath: Boolean): String {
        // In copy mode only the last path segment is kept, so the source folders are dropped.
        if (toCopyPath) {
            return replaceCopyPath(path, containerId)
        }
        val sourcePath = getSourcePath(path)
        return Regex(sourcePath).replaceFirst(path, getRuntimeLeadPath(containerId))
    }

    private fun replaceCopyPath(path: String, containerId: Int): String {
        // Takes the text after the last separator; "/storage/emulated/0/DCIM/a.jpg" with container
        // 150 gives "/storage/emulated/150/Copy/a.jpg", and a path ending in a separator gives an
        // empty name.
        val targetPath = path.substring(path.lastIndexOf(File.separator) + 1)
        return String.format(
            Locale.ENGLISH,
            "/storage/emulated/%d/Copy/%s",
            containerId,
            targetPath
        )
    }

    /**
     * Returns the regex to strip, with the bare "/storage/emulated" as the fallback;
     * "/storage/emulated/0/DCIM" yields "^/storage/emulated/([0-9]+)" and then becomes
     * "/mnt/runtime/default/emulated/150/DCIM" for container 150.
     */
    private fun getSourcePath(path: String): String {
        return when {
            path.startsWith("/mnt/sdcard") -> "/mnt/sdcard"
            path.startsWith("/storage/self/primary") -> "/storage/self/primary"
            path.startsWith("/storage/emulated/legacy") -> "/storage/emulated/legacy"
            Regex("^/storage/emulated/([0-9]+).*").matches(path) -> "^/storage/emulated/([0-9]+)"
            else -> "/storage/emulated"
        }
    }

    private fun getRuntimeLeadPath(containerId: Int): String {
        return "/mnt/runtime/default/emulated/" + containerId
    }

    private fun isSNotePathPattern(path: String): Boolean {
        return Regex("^/data/user/([0-9]+).*").matches(path)
    }

    private fun replaceSamsungNotePath(path: String, containerId: Int): String {
        // Only the leading user id is swapped; "/data/user/0/app/f" with container 150 becomes
        // "/data/user/150/app/f".
        return Regex("^/data/user/([0-9]+)").replaceFirst(path, getDataLeadPath(containerId))
    }

    private fun getDataLeadPath(containerId: Int): String {
        return "/data/user/" + containerId
    }

    private fun replaceFromFilePathMap(path: String, containerId: Int): String {
        // HashMap iteration does not follow insertion order, so when several keys match, which one
        // applies is not fixed; the first match returns at once. For example "/data/data/app" with
        // container 150 becomes "/data/user/150/app".
        filePathMap.asIterable().map { entry ->
            if (findFilePath(path, entry.key)) {
                return Regex(entry.key).replaceFirst(path, getRealPath(entry.value, containerId))
            }
        }
        return path
    }

    private fun findFilePath(path: String, key: String): Boolean {
        // Keys begin with "^" and the whole path must match the key plus ".*", so this is a prefix
        // test in which the key's characters keep their regex meaning.
        return path.matches(Regex("$key.*"))
    }

    private fun getRealPath(value: String, containerId: Int): String {
        // Every "?" in the value is replaced, not only the first.
        return value.replace("?", "$containerId")
    }
}
