/*
 * Provides the data and external storage directories, the per-user one through reflection on the
 * hidden Environment.UserEnvironment class. Reflective lookup failures are printed and yield null,
 * and any other exception is rethrown as EnvironmentException. The two public calls wrap every
 * exception the same way.
 */
package com.samsung.knox.common.reflection.android

import android.app.Activity
import android.os.Environment
import android.os.UserHandle

import com.samsung.knox.common.reflection.test.ReflectionTest

import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class EnvironmentWrapperImpl : EnvironmentWrapper, ReflectionTest {

    override fun getExternalStorageDirectory(userId: Int): File? {
        try {
            return getExternalStorageDirectoryInner(userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            throw EnvironmentException(e.message, e)
        }
        return null
    }

    override fun getExternalStorageDirectory(): File {
        try {
            return Environment.getExternalStorageDirectory()
        } catch (e: Exception) {
            throw EnvironmentException(e.message, e)
        }
    }

    private fun getExternalStorageDirectoryInner(userId: Int): File? {
        // The $ names the nested class in its binary form. A UserEnvironment is built for userId
        // and its own getExternalStorageDirectory is read.
        val clz = Class.forName("android.os.Environment\$UserEnvironment")

        var constructor: Constructor<*>?
        var method: Method?
        var userEnvironment: Any?

        constructor = clz.getDeclaredConstructor(Integer.TYPE)
        constructor.setAccessible(true)
        userEnvironment = constructor.newInstance(userId)

        method = clz.getDeclaredMethod("getExternalStorageDirectory")
        method.setAccessible(true)

        if(userEnvironment != null){
            return method.invoke(userEnvironment) as File?
        }
        return null
    }

    override fun getDataDirectory(): File {
        try {
            return Environment.getDataDirectory()
        } catch (e: Exception) {
            throw EnvironmentException(e.message, e)
        }
    }

    class EnvironmentException(message: String?, cause: Throwable?) : RuntimeException(message, cause)

    /**
     * Calls the inner method directly, so a missing class, constructor or method throws here
     * instead of being printed.
     */
    override fun reflectionTest(activity: Activity) {
        getExternalStorageDirectoryInner(UserHandle.semGetMyUserId())
    }
}
