/*
 * Answers file-existence queries for a container by calling a hidden IRCPInterface that it obtains
 * through reflection from the injected SemPersonaManager. getInstance looks up the non-public
 * getRCPInterface method on each call, so no interface is cached between queries. isFileExist
 * turns the reflection failures it catches into false, while reflectionTest runs the same lookup
 * plus a second reflective call on a SemRcpCallback so that missing hidden methods surface as
 * exceptions.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

import android.app.Activity
import android.content.IRCPInterface
import com.samsung.android.knox.SemIRCPCallback
import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRcpCallback
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import java.lang.reflect.InvocationTargetException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IRCPInterfaceWrapperImpl : IRCPInterfaceWrapper, KoinComponent, ReflectionTest {
    private val semPersonaManager: SemPersonaManager by inject<SemPersonaManager>()

    // Reads the hidden child callback of a SemRcpCallback via reflection.
    private fun getChild(impl: SemRcpCallback): SemIRCPCallback =
        SemRcpCallback::class.java.name.let { clsName ->
            Class.forName(clsName).let {
                // getChild is not public, so access must be enabled before invoke or an
                // IllegalAccessException follows.
                it.getDeclaredMethod("getChild").run {
                    isAccessible = true
                    invoke(impl) as SemIRCPCallback
                }
            }
        }

    // Obtains the hidden IRCPInterface from SemPersonaManager via reflection.
    private fun getInstance(): IRCPInterface =
        SemPersonaManager::class.java.name.let { clsName ->
            Class.forName(clsName).let {
                // Same access step as in getChild; without it the call to the hidden method would
                // be refused.
                it.getDeclaredMethod("getRCPInterface").run {
                    isAccessible = true
                    invoke(semPersonaManager) as IRCPInterface
                }
            }
        }

    override fun isFileExist(
        filePath: String,
        containerId: Int,
    ): Boolean {
        // The lookup happens inside try so that reflection failures from getInstance are caught
        // here too, not only failures of the file check.
        try {
            return getInstance().isFileExist(filePath, containerId)
        } catch (ex: InvocationTargetException) {
            ex.printStackTrace()
        } catch (ex: NoSuchMethodException) {
            ex.printStackTrace()
        } catch (ex: IllegalAccessException) {
            ex.printStackTrace()
        } catch (ex: ClassNotFoundException) {
            ex.printStackTrace()
        }

        // Reached only after one of the four caught exceptions; any other exception still
        // propagates to the caller.
        return false
    }

    /**
     * Has no catch blocks, so a missing hidden method or class makes this test throw instead of
     * returning false.
     */
    override fun reflectionTest(activity: Activity) {
        getInstance().run {
            // The empty callbacks exist only to give getChild a real SemRcpCallback instance to
            // read.
            object : SemRcpCallback() {
                override fun onProgress(
                    p0: String,
                    p1: Int,
                    p2: Int,
                ) {
                }

                override fun onDone(
                    p0: String,
                    p1: Int,
                ) {
                }

                override fun onComplete(
                    p0: MutableList<String>,
                    p1: Int,
                    p2: Int,
                ) {
                }

                override fun onFail(
                    p0: String,
                    p1: Int,
                    p2: Int,
                ) {
                }
            }.let {
                // Both the interface and the child callback are discarded; success means both
                // reflective lookups completed.
                getChild(it)
            }
        }
    }
}
