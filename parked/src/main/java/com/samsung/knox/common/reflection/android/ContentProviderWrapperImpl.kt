/*
 * Adds a user id to a content Uri by reflectively calling the static
 * ContentProvider.maybeAddUserId. When one of the caught reflection failures occurs, the stack
 * trace is printed and the input Uri is returned unchanged.
 */
package com.samsung.knox.common.reflection.android

import android.app.Activity
import android.content.ContentProvider
import android.net.Uri
import android.os.UserHandle

import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

class ContentProviderWrapperImpl : ContentProviderWrapper, ReflectionTest {
    private fun maybeAddUserIdInner(uri: Uri, userId: Int): Uri{
        val reflect =  Class.forName(ContentProvider::class.java.getName())

        val maybeAddUserIdClass =
            reflect.getMethod("maybeAddUserId", *arrayOf(Uri::class.java, Int::class.javaPrimitiveType))

        // The receiver is null because the method is static; arrayOf<Any> boxes userId, which
        // reflection unboxes for the primitive int parameter.
        return maybeAddUserIdClass.invoke(null, *arrayOf<Any>(uri, userId)) as Uri
    }

    override fun maybeAddUserId(uri: Uri, userId: Int): Uri {
        try {
            return maybeAddUserIdInner(uri, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return uri
    }

    override fun reflectionTest(activity: Activity) {
        val url = "content://media/external/file"
        val uri = Uri.parse(url)
        maybeAddUserIdInner(uri, UserHandle.semGetMyUserId())
    }
}
