/*
 * Calls the static ContentProvider.maybeAddUserId by reflection to attach a user id to a content
 * Uri, returning the input Uri unchanged if reflection fails. reflectionTest runs the helper
 * directly on a fixed media Uri for the current user so failures surface.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.Activity
import android.content.ContentProvider
import android.net.Uri
import android.os.UserHandle
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import java.lang.reflect.InvocationTargetException

class ContentProviderWrapperImpl: ContentProviderWrapper, ReflectionTest {
    override fun maybeAddUserId(uri: Uri, userId: Int): Uri {
        return try {
            maybeAddUserIdInner(uri, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            uri
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            uri
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            uri
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            uri
        }
    }

    private fun maybeAddUserIdInner(uri: Uri, userId: Int): Uri {
        val clazz: Class<*> = Class.forName(ContentProvider::class.java.name)
        val method = clazz.getMethod("maybeAddUserId",  Uri::class.java, Int::class.javaPrimitiveType)
        // The null receiver works because the method is static; the result is cast straight to
        // Uri.
        return method.invoke(null, uri, userId) as Uri
    }

    override fun reflectionTest(activity: Activity) {
        val uri = Uri.parse("content://media/external/file")
        maybeAddUserIdInner(uri, UserHandle.myUserId())
    }
}
