/*
 * Launches an activity for a result under another user by reflectively calling
 * startActivityForResultAsUser on the given Activity. The public method delegates to a private
 * helper, printing and swallowing reflection failures while rethrowing RemoteException, whereas
 * reflectionTest calls the helper directly so failures propagate.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.Activity
import android.content.Intent
import android.os.RemoteException
import android.os.UserHandle
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ActivityWrapperImpl : ActivityWrapper, KoinComponent, ReflectionTest {
    override fun startActivityForResultAsUser(activity: Activity, intent: Intent, requestCode: Int, userId: Int) {
        try {
            startActivityForResultAsUserInner(activity, intent, requestCode, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            throw e
        }
    }

    private fun startActivityForResultAsUserInner(activity: Activity, intent: Intent, requestCode: Int, userId:Int) {
        val clazz: Class<*> = Class.forName(Activity::class.java.name)
        val method: Method
        val userHandleClass = UserHandle::class.java
        // getMethod searches public methods, including inherited ones; the request-code parameter
        // must be matched with the primitive int type, not the boxed Integer.
        method = clazz.getMethod(
            "startActivityForResultAsUser",
            Intent::class.java,
            Int::class.javaPrimitiveType,
            userHandleClass
        )

        // The integer id is turned into a UserHandle because the reflected method takes a handle.
        val user = UserHandle.of(userId)

        method.invoke(
            activity,
            intent,
            requestCode,
            user
        )
    }

    override fun reflectionTest(activity: Activity) {
        // Takes an Intent from Koin and retargets it at a debug screen activity in this package,
        // started with request code 1000 for the current user.
        val modifyIntent : Intent = get()
        modifyIntent.setClassName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.launcher.debugscreen.view.DebugScreenActivity")
        startActivityForResultAsUserInner(activity, modifyIntent, 1000, UserHandle.myUserId())
    }

}
