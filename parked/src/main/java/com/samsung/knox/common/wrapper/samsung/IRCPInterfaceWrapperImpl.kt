/*
 * Reaches the non-public RCP interface and callback child through reflection. getInstance looks up
 * getRCPInterface on SemPersonaManager, makes it accessible and invokes it on the Koin-injected
 * manager, and isFileExist then queries that interface. Reflection failures in isFileExist are
 * printed and turned into false. reflectionTest runs both reflective lookups once without catching
 * anything, so a missing method surfaces as an exception to its caller.
 */
package com.samsung.knox.common.wrapper.samsung

import android.annotation.SuppressLint
import android.app.Activity
import android.content.IRCPInterface

import com.samsung.android.knox.SemIRCPCallback
import com.samsung.android.knox.SemPersonaManager
import com.samsung.android.knox.SemRcpCallback
import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@SuppressLint("PrivateApi")
class IRCPInterfaceWrapperImpl : IRCPInterfaceWrapper, KoinComponent, ReflectionTest {
    /**
     * Invokes the non-public getChild on the given callback to get its SemIRCPCallback; a result
     * of any other type fails the cast.
     */
    private fun getChild(callback: SemRcpCallback): SemIRCPCallback {
        val semRCPCallback = Class.forName(SemRcpCallback::class.java.name)
        val method = semRCPCallback.getDeclaredMethod("getChild")
        method.isAccessible = true
        return method.invoke(callback) as SemIRCPCallback
    }

    private val semPersonaManager: SemPersonaManager by inject()

    /**
     * Resolves the method again on each call, with no caching, and casts the invocation result to
     * IRCPInterface.
     */
    private fun getInstance(): IRCPInterface {
        val semPersonaManager2 = Class.forName(SemPersonaManager::class.java.name)
        val method = semPersonaManager2.getDeclaredMethod("getRCPInterface")
        method.isAccessible = true
        return method.invoke(semPersonaManager) as IRCPInterface
    }

    /**
     * Only these four reflection exception types map to false, and InvocationTargetException
     * covers anything thrown inside getRCPInterface. Other exceptions, such as a
     * ClassCastException from the cast, reach the caller.
     */
    override fun isFileExist(filePath: String, containerId: Int) = try {
        getInstance().isFileExist(filePath, containerId)
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
        false
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        false
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
        false
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        false
    }

    override fun reflectionTest(activity: Activity) {
        val sift = this
        sift.getInstance()
        // An empty anonymous callback is enough here, since only the reflective getChild lookup is
        // exercised.
        sift.getChild(object : SemRcpCallback() {
            override fun onComplete(name: MutableList<String>, referenceID: Int, resulCode: Int) {
            }

            override fun onDone(name: String, resultCode: Int) {
            }

            override fun onFail(name: String, resultCode: Int, referenceID: Int) {
            }

            override fun onProgress(name: String, referenceID: Int, percentage: Int) {
            }
        })
    }
}
