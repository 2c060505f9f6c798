// Stand-in for the transfer app's file-share library (not available): copies the files the
// transfer app hands over (content or file URIs, single files or folders) into a folder of this
// app, and moves a folder of backup files out to the location the transfer app gave. Both return
// the number of files handled. Called members only.
package fileshare

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException

class FileShareHelper(private val context: Context, val name: String) {

    @Throws(IOException::class)
    fun copy(uris: List<Uri>, targetDirectory: File): Int {
        targetDirectory.mkdirs()
        var count = 0
        uris.forEach { uri ->
            val source = uri.path?.let { File(it) }
            if (uri.scheme == "file" && source != null && source.isDirectory) {
                source.walkTopDown().filter { it.isFile }.forEach { file ->
                    val target = File(targetDirectory, file.relativeTo(source).path)
                    target.parentFile?.mkdirs()
                    file.copyTo(target, overwrite = true)
                    count++
                }
            } else {
                val input = context.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
                val target = File(targetDirectory, uri.lastPathSegment ?: "file$count")
                input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
                count++
            }
        }
        return count
    }

    @Throws(IOException::class)
    fun move(sourceDirectory: File, uri: Uri): Int {
        val targetDirectory = File(uri.path ?: throw IllegalArgumentException("no path in $uri"))
        targetDirectory.mkdirs()
        var count = 0
        sourceDirectory.walkTopDown().filter { it.isFile }.forEach { file ->
            val target = File(targetDirectory, file.relativeTo(sourceDirectory).path)
            target.parentFile?.mkdirs()
            file.copyTo(target, overwrite = true)
            file.delete()
            count++
        }
        return count
    }
}
