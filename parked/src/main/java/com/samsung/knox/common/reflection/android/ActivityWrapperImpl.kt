/*
 * Launches an activity for a result under another user by reflectively calling
 * Activity.startActivityForResultAsUser, converting the user id to a UserHandle with semOf. The
 * public method prints and swallows reflection failures, so the launch may simply not happen.
 * reflectionTest calls the inner method directly and lets those failures propagate.
 */
package com.samsung.knox.common.reflection.android

import android.app.Activity
import android.content.Intent
import android.os.RemoteException
import android.os.UserHandle

import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class ActivityWrapperImpl : ActivityWrapper, KoinComponent, ReflectionTest {
    private fun startActivityForResultAsUserInner(activity: Activity, intent: Intent, requestCode: Int, userId: Int){
        val activityClass = Class.forName(Activity::class.java.getName())

        // getMethod finds only public methods, including inherited ones, and the primitive int
        // type must match the requestCode parameter.
        val startActivityForResultAsUser = activityClass.getMethod("startActivityForResultAsUser", *arrayOf(
            Intent::class.java, java.lang.Integer.TYPE, UserHandle::class.java))

        startActivityForResultAsUser.invoke(activity, *arrayOf(intent, requestCode, UserHandle.semOf(userId)))
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun reflectionTest(activity: Activity) {
        // The Intent comes from the global Koin container and is then pointed at an explicit
        // component by package and class name.
        val intent = getKoin().get<Intent>()
        intent.setClassName("com.samsung.knox.securefolder", "com.samsung.knox.launcher.debugscreen.view.DebugScreenActivity")
        startActivityForResultAsUserInner(activity, intent, 1000, UserHandle.semGetMyUserId())
    }

    override fun startActivityForResultAsUser(activity: Activity, intent: Intent, requestCode: Int, userId: Int) {
        try {
            return startActivityForResultAsUserInner(activity, intent, requestCode, userId)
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
}
