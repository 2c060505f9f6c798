/*
 * Sends file operations between containers (chunked copy, cancelling a chunked copy, whole-file
 * copy, delete and file info) to the injected SemRemoteContentManager through reflection rather
 * than direct calls. Each public override delegates to a private Inner method. The Inner method
 * looks up the target by exact name and parameter types, makes it accessible and invokes it. The
 * override catches the four reflection exceptions, prints the trace and returns a fallback value.
 * reflectionTest calls the Inner methods directly, so lookup failures surface there instead of
 * being swallowed.
 */
package com.samsung.knox.securefolder.common.reflection.knox

import android.app.Activity
import android.os.Bundle
import android.os.UserHandle
import com.samsung.android.knox.SemRemoteContentManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import com.samsung.knox.securefolder.common.util.security.SecureString
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SemRCMWrapperImpl : SemRCMWrapper, KoinComponent, ReflectionTest {
    private val tag: String = "SemRCMWrapperImpl"
    /**
     * Koin resolves this lazily on first access, and the remoteContentHistory qualifier must match
     * a Koin definition or that first use fails.
     */
    private val history: History by inject(named("remoteContentHistory"))
    private val semRemoteContentManager: SemRemoteContentManager by inject()
    /**
     * Used only by getSecurePath, so it affects logged text and never the paths passed to the
     * platform.
     */
    private val secureString: SecureString by inject()

    private fun cancelCopyChunksInner(sessionId: Long) {
        // The class and method are looked up again on every call because nothing is cached, and
        // getDeclaredMethod finds only methods declared on SemRemoteContentManager itself, not
        // inherited ones.
        val clazz = Class.forName(SemRemoteContentManager::class.java.name)
        // javaPrimitiveType selects the primitive long parameter, and the boxed Long class would
        // not match, raising NoSuchMethodException.
        val m: Method = clazz.getDeclaredMethod(
            "cancelCopyChunks",
            Long::class.javaPrimitiveType
        )
        // Lets the method be invoked even when it is not public.
        m.isAccessible = true
        m.invoke(semRemoteContentManager, sessionId)
    }

    private fun copyChunksInner(
        srcContainerId: Int,
        srcFilePath: String?,
        destContainerId: Int,
        destFilePath: String?,
        offset: Long,
        length: Int,
        sessionId: Long,
        deleteSrc: Boolean
    ): Int {
        val clazz = Class.forName(SemRemoteContentManager::class.java.name)
        val m: Method = clazz.getDeclaredMethod(
            "copyChunks",
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType
        )
        m.isAccessible = true
        // invoke unboxes the boxed arguments into the primitive parameters. The result must be a
        // non-null Integer or the cast throws, and that exception is not one of those caught in
        // copyChunks.
        return m.invoke(
            semRemoteContentManager, srcContainerId, srcFilePath, destContainerId, destFilePath,
            offset, length, sessionId, deleteSrc
        ) as Int
    }

    private fun copyFileInner(srcContainerId: Int, srcFilePath: String?, destContainerId: Int, destFilePath: String?): Int {
        val clazz = Class.forName(SemRemoteContentManager::class.java.name)
        val m: Method = clazz.getDeclaredMethod(
            "copyFile",
            Int::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java
        )
        m.isAccessible = true
        return m.invoke(semRemoteContentManager, srcContainerId, srcFilePath, destContainerId, destFilePath) as Int
    }

    private fun deleteFileInner(path: String, containerId: Int): Boolean {
        // deleteFile logs the same call before delegating here, so one public delete writes two
        // history entries.
        history.d(tag, "deleteFileInner path:[${getSecurePath(path)}], containerId:[${containerId}]")
        val clazz = Class.forName(SemRemoteContentManager::class.java.name)
        val m: Method = clazz.getDeclaredMethod(
            "deleteFile",
            String::class.java,
            Int::class.javaPrimitiveType
        )
        m.isAccessible = true
        return m.invoke(
            semRemoteContentManager, path,
            containerId
        ) as Boolean
    }

    private fun getFileInfoInner(path: String?, containerId: Int): Bundle? {
        val clazz = Class.forName(SemRemoteContentManager::class.java.name)
        val m: Method = clazz.getDeclaredMethod(
            "getFileInfo",
            String::class.java,
            Int::class.javaPrimitiveType
        )
        m.isAccessible = true
        // The cast is nullable, so a null result from the platform passes straight through.
        return m.invoke(semRemoteContentManager, path, containerId) as Bundle?
    }

    override fun cancelCopyChunks(sessionId: Long) {
        try {
            cancelCopyChunksInner(sessionId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun copyChunks(
        srcContainerId: Int,
        srcFilePath: String,
        destContainerId: Int,
        destFilePath: String,
        offset: Long,
        length: Int,
        sessionId: Long,
        deleteSrc: Boolean
    ): Int {
        // Only these four reflection exceptions are caught, and anything else thrown inside
        // propagates to the caller.
        try {
            return copyChunksInner(
                srcContainerId, srcFilePath, destContainerId, destFilePath, offset, length,
                sessionId, deleteSrc
            )
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // Error code returned when the reflective call fails
        return -333
    }

    override fun copyFile(srcContainerId: Int, srcFilePath: String, destContainerId: Int, destFilePath: String): Int {
        try {
            return copyFileInner(srcContainerId, srcFilePath, destContainerId, destFilePath)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // Reflection failure is reported as -1 here, unlike the -333 used by copyChunks.
        return -1
    }

    override fun deleteFile(path: String, containerId: Int): Boolean {
        history.d(tag, "deleteFile path:[${getSecurePath(path)}], containerId:[${containerId}]")
        try {
            return deleteFileInner(path, containerId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // false covers both a reflection failure and a delete the platform itself reports as
        // false, so callers cannot tell them apart.
        return false
    }

    override fun getFileInfo(path: String, containerId: Int): Bundle? {
        // Emulated storage paths are looked up through the per-user mount point
        val destPath = if (path.startsWith("/storage/emulated")) {
            // replaceFirst substitutes only the leading "/storage". For example, containerId 150
            // turns "/storage/emulated/0/a.jpg" into "/mnt/user/150/emulated/0/a.jpg".
            path.replaceFirst("/storage", "/mnt/user/${containerId}")
        } else {
            // Other paths, for example under /data, are used unchanged.
            path
        }
        try {
            return getFileInfoInner(destPath, containerId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // A successful call may also return null, so null alone does not show that reflection
        // failed.
        return null
    }

    private fun getSecurePath(path: String) : String {
        // Only the logged text is rewritten, and the real call still receives the raw path.
        return secureString.replaceSecureString(path)
    }

    override fun reflectionTest(activity: Activity) {
        val userId = UserHandle.myUserId()
        // Passes the path "test" and session 0 to exercise each signature, with deleteSrc true,
        // and because the Inner methods are called directly any reflection error propagates out of
        // the test.
        copyChunksInner(userId, "test", 0, "test", 0, 100, 0, true)
        cancelCopyChunksInner(0)
        getFileInfoInner("test", userId)
        copyFileInner(userId, "test", 0, "test")
        deleteFileInner("test", userId)
    }
}
