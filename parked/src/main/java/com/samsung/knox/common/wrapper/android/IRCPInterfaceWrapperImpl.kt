/*
 * Forwards file copy, move and existence calls between containers to the platform's RCP interface,
 * which is obtained by reflection from the injected SemPersonaManager on every call. Callbacks
 * passed in are unwrapped the same way into their SemIRCPCallback child before they are handed on.
 * Each forwarding method catches the four reflection exceptions and prints them. After that, the
 * copy and move methods throw a RemoteException naming the method, while isFileExist returns
 * false. reflectionTest runs both lookups once, so a missing hidden method shows up as an
 * exception.
 */
package com.samsung.knox.common.wrapper.android

import android.app.Activity
import android.content.IRCPInterface
import android.os.RemoteException

import com.samsung.android.knox.SemIRCPCallback
import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRcpCallback
import com.samsung.knox.common.reflection.test.ReflectionTest

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class IRCPInterfaceWrapperImpl : IRCPInterfaceWrapper, KoinComponent, ReflectionTest {
    private val semPersonaManager : SemPersonaManager by inject()
    /**
     * Returns whatever Long the RCP interface returns. Both the interface lookup and the callback
     * unwrapping run before the call, so a reflection failure in either ends in the
     * RemoteException below.
     */
    override fun copyFiles(srcContainerId: Int, srcFilePaths: List<String?>, destContainerId: Int, destFilePaths: List<String?>, callback: SemRcpCallback): Long {
        try{
            return getInstance().copyFiles(srcContainerId, srcFilePaths, destContainerId, destFilePaths, getChild(callback))
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // Reached only after a caught reflection exception has been printed. Exceptions of any
        // other type, including any thrown by the forwarded call itself, are not caught here and
        // reach the caller directly.
        throw RemoteException("copyFiles()")
    }

    /**
     * Same path as copyFiles, with sourceClassName passed through unchanged as the last argument.
     */
    override fun copyFiles2(srcContainerId: Int, srcFilePaths: List<String?>, destContainerId: Int, destFilePaths: List<String?>, callback: SemRcpCallback, sourceClassName: String): Long{
        try{
            return getInstance().copyFiles2(srcContainerId, srcFilePaths, destContainerId, destFilePaths, getChild(callback), sourceClassName)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        throw RemoteException("copyFiles2()")
    }

    /**
     * Unlike the copy and move methods, this one does not throw on a reflection failure; it
     * returns false, so a false result cannot tell a missing file from a failed lookup.
     */
    override fun isFileExist(filePath: String, containerId: Int): Boolean {
        try{
            return getInstance().isFileExist(filePath, containerId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Same flow as copyFiles but calls moveFiles, and a reflection failure throws a
     * RemoteException naming moveFiles().
     */
    override fun moveFiles(srcContainerId: Int, srcFilePaths: List<String?>, destContainerId: Int, destFilePaths: List<String?>, callback: SemRcpCallback): Long {
        try{
            return getInstance().moveFiles(srcContainerId, srcFilePaths, destContainerId, destFilePaths, getChild(callback))
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        throw RemoteException("moveFiles()")
    }

    /**
     * Same path as moveFiles, with sourceClassName forwarded as the last argument.
     */
    override fun moveFiles2(srcContainerId: Int, srcFilePaths: List<String?>, destContainerId: Int, destFilePaths: List<String?>, callback: SemRcpCallback, sourceClassName: String): Long{
        try{
            return getInstance().moveFiles2(srcContainerId, srcFilePaths, destContainerId, destFilePaths, getChild(callback), sourceClassName)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        throw RemoteException("moveFiles2()")
    }

        // The callback's binder child is hidden, so it is reached through reflection.
        @Throws(
            ClassNotFoundException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
            IllegalAccessException::class)
        private fun getChild(callback: SemRcpCallback): SemIRCPCallback {
            // getDeclaredMethod finds only a method declared on SemRcpCallback itself, not one
            // inherited from a superclass.
            val getChild: Method = Class.forName(SemRcpCallback::class.java.name)
                    .getDeclaredMethod("getChild")
            // Turning off access checks lets invoke reach a non-public method; without this step
            // invoke throws IllegalAccessException.
            getChild.isAccessible = true
            // If the returned object is not a SemIRCPCallback, the cast throws ClassCastException,
            // and none of the callers catch it.
            return getChild.invoke(callback) as SemIRCPCallback
        }


    // The RCP interface is hidden in SemPersonaManager, so it is reached through reflection.
    @Throws(
        ClassNotFoundException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
        IllegalAccessException::class)
    private fun getInstance(): IRCPInterface {
        // The lookup is repeated on every call rather than cached, so each forwarding method pays
        // the reflection cost each time.
        val getIRCPInterface: Method = Class.forName(SemPersonaManager::class.java.name)
            .getDeclaredMethod("getRCPInterface")
        getIRCPInterface.isAccessible = true
        // Invoked on the Koin-supplied SemPersonaManager; the first read of the lazy inject
        // delegate resolves that instance.
        return getIRCPInterface.invoke(semPersonaManager) as IRCPInterface
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class)
    /**
     * Builds a callback whose handlers do nothing and runs both reflective lookups. The resulting
     * objects are discarded, so the only outcome is whether an exception is thrown.
     */
    override fun reflectionTest(activity: Activity) {
        try {
            val ircpInterface = getInstance()
            val child = getChild(object : SemRcpCallback() {
                override fun onProgress(p0: String, p1: Int, p2: Int) {
                }

                override fun onDone(p0: String, p1: Int) {}
                override fun onFail(p0: String, p1: Int, p2: Int) {}
                override fun onComplete(p0: List<String>, p1: Int, p2: Int) {}
            })
        } catch (e: NoSuchMethodException) {
            // Only NoSuchMethodException is caught, and it is rethrown as is; the other declared
            // exceptions are not caught and propagate the same way.
            throw e
        }
    }
}
