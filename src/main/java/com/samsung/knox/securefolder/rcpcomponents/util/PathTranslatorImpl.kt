/*
 * Rewrites a file path into its form for a given container id. The two-argument translatePath
 * tests the path in a fixed order: empty, external SD card, legacy emulated storage, the
 * isSNotePathPattern data path, then the regex prefixes in filePathMap. The first match decides
 * the output. The one-argument overload first passes the path through the external storage helper
 * and uses the id from personaManagerUtil. That id and externalPath are computed lazily on first
 * use and then kept.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import com.samsung.knox.securefolder.rcpcomponents.addfiles.constant.StoragePath
import com.samsung.knox.securefolder.common.util.ExternalStorageImpl
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil

import java.io.File
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PathTranslatorImpl : PathTranslator, KoinComponent {
    /**
     * Maps an anchored regex prefix to its replacement prefix. It is filled once in init and only
     * read afterwards.
     */
    private val filePathMap = HashMap<String, String>()

    private val personaManagerUtil by inject<PersonaManagerUtil>()

    private val secureFolderId by lazy { personaManagerUtil.getSecureFolderId { } }

    private val externalStorage by lazy { ExternalStorageImpl() }

    /**
     * Depends on secureFolderId, so its first access also resolves the container id.
     */
    private val externalPath by lazy { externalStorage.getExternalStoragePath(secureFolderId) }

    init {
        // "?" in a value is replaced by the container id
        filePathMap["^/data/data"] = "/data/user/?"
        filePathMap["^/storage/enc_emulated/legacy"] = "/mnt/shell/enc_emulated/?"
        // The whole matched prefix is replaced, user number included. With id 150,
        // "/storage/enc_emulated/0/a" becomes "/mnt/shell/enc_emulated/150/a".
        filePathMap["^/storage/enc_emulated/([0-9]+)"] = "/mnt/shell/enc_emulated/?"
        // These entries replace the prefix with itself, so matching paths come back unchanged.
        filePathMap["^/data/clipboard"] = "/data/clipboard"
        filePathMap["^/data/user"] = "/data/user"
        filePathMap["^/data/user_de"] = "/data/user_de"
        filePathMap["^/data/system/container/"] = "/data/system/container/"
    }

    private fun changeExternalStoragePath(path: String): String =
        externalStorage.changeExtStorageDirectoryPath(path, externalPath)

    private fun findFilePath(path: String, key: String): Boolean {
        // The keys carry ^, and the appended .* lets matches() test only the prefix. For example,
        // "^/data/data" matches "/data/data/pkg/f".
        val pattern = Pattern.compile("$key.*")
        val matcher = pattern.matcher(path)
        return matcher.matches()
    }

    private fun isExternalSdCardPath(path: String): Boolean {
        return path.startsWith("/mnt/extSdCard") || path.startsWith("/storage/extSdCard")
    }

    private fun getDataLeadPath(containerId: Int): String = "/data/user/$containerId"

    private fun getRuntimeLeadPath(containerId: Int): String = "/mnt/runtime/default/emulated/$containerId"

    private fun isLegacyPath(path: String): Boolean {
        return path.startsWith("/mnt/sdcard") ||
                path.startsWith("/storage/self/primary") ||
                path.startsWith("/storage/emulated/legacy") ||
                path.startsWith("/storage/emulated")
    }

    private fun isSNotePathPattern(path: String): Boolean {
        // Requires digits right after /data/user/, so "/data/user/0/x" matches but
        // "/data/user_de/0/x" does not.
        val pattern = Pattern.compile("^/data/user/([0-9]+).*")
        val matcher = pattern.matcher(path)
        return matcher.matches()
    }

    private fun replaceCopyPath(path: String, containerId: Int): String {
        val index = path.lastIndexOf(File.separator)
        // Only the last name segment is kept. With id 150, "/storage/emulated/0/DCIM/a.jpg"
        // becomes "/storage/emulated/150/Copy/a.jpg". Locale.ENGLISH keeps %d in ASCII digits.
        val pathToReplace = path.substring(index + 1)
        return String.format(
            Locale.ENGLISH,
            "/storage/emulated/%d/Copy/%s",
            containerId, pathToReplace
        )
    }

    private fun getRealPath(value: String, containerId: Int): String {
        // Uses plain text replace, not regex, so values without "?" come back as they are.
        return value.replace("?", containerId.toString())
    }

    private fun getSourcePath(path: String): String {
        // Returns a regex for replaceLegacyPath. The literal prefixes need no anchor, because the
        // path starts with them and replaceFirst hits the start.
        return if (path.startsWith("/mnt/sdcard")) {
            "/mnt/sdcard"
        } else if (path.startsWith("/storage/self/primary")) {
            "/storage/self/primary"
        } else if (path.startsWith("/storage/emulated/legacy")) {
            "/storage/emulated/legacy"
        } else {
            if (Pattern.compile("^/storage/emulated/([0-9]+).*").matcher(path).matches()) {
                "^/storage/emulated/([0-9]+)"
            } else {
                "/storage/emulated"
            }
        }
    }

    private fun replaceLegacyPath(path: String, containerId: Int, toCopyPath: Boolean): String {
        if (toCopyPath) {
            return replaceCopyPath(path, containerId)
        }

        val sourcePath = getSourcePath(path)
        val pattern = Pattern.compile(sourcePath)
        // Example with id 150: "/storage/emulated/0/DCIM/a.jpg" matches
        // "^/storage/emulated/([0-9]+)" and becomes
        // "/mnt/runtime/default/emulated/150/DCIM/a.jpg".
        return pattern.matcher(path).replaceFirst(getRuntimeLeadPath(containerId))
    }

    private fun replaceSamsungNotePath(path: String, containerId: Int): String {
        val pattern = Pattern.compile("^/data/user/([0-9]+)")
        return pattern.matcher(path).replaceFirst(getDataLeadPath(containerId))
    }

    private fun replaceFromFilePathMap(path: String, containerId: Int): String {
        // Entries are tried in HashMap iteration order, and the first key that matches wins. With
        // no match the path is returned unchanged. Example: "/data/data/pkg/f" with id 150 becomes
        // "/data/user/150/pkg/f".
        for (entry in filePathMap) {
            val key = entry.key
            val value = entry.value
            if (findFilePath(path, key)) {
                val pattern = Pattern.compile(key)
                val realPath = getRealPath(value, containerId)
                return pattern.matcher(path).replaceFirst(realPath)
            }
        }
        return path
    }

    override fun translatePath(
        path: String,
        toCopyPath: Boolean,
    ): String = translatePath(changeExternalStoragePath(path), secureFolderId, toCopyPath)

    override fun translatePath(
        path: String,
        containerId: Int,
        toCopyPath: Boolean,
    ): String = when {
        path.isEmpty() -> {
            ""
        }

        // External SD card paths are returned untouched, and this test runs before isLegacyPath.
        isExternalSdCardPath(path) -> {
            path
        }

        isLegacyPath(path) -> {
            replaceLegacyPath(path, containerId, toCopyPath)
        }

        // Both checks must hold. A path that fails either one falls through to the prefix table.
        StoragePath.isSamsungNote(path) && isSNotePathPattern(path) -> {
            replaceSamsungNotePath(path, containerId)
        }

        else -> {
            replaceFromFilePathMap(path, containerId)
        }
    }
}
