/*
 * Implements ContextWrapper by calling hidden Context methods through reflection: starting
 * activities and foreground services as another user, creating a package context for a user, and
 * reloading shared preferences. startActivity and startService are forwarded to the wrapped
 * context without reflection. Each public reflective method hands off to a private Inner helper
 * that looks the method up, makes it accessible and invokes it. The public method then catches
 * reflection failures, prints them, and returns quietly, returns null or throws, depending on the
 * method. reflectionTest calls the helpers directly with nothing caught, and takes its intents
 * from the global Koin container.
 */
package com.samsung.knox.common.reflection.android

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.os.UserHandle
import com.samsung.knox.common.reflection.test.ReflectionTest
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import java.lang.reflect.InvocationTargetException

/**
 * The constructor context is the default receiver; the overloads that take their own Context
 * parameter invoke on that one instead.
 */
class ContextWrapperImpl(private val context: Context) :
    ContextWrapper, KoinComponent, ReflectionTest {

    /**
     * The method is looked up on Context itself so that getDeclaredMethod can find it, while
     * invoke still dispatches to the override in the wrapped context's runtime class. A null user
     * is passed through unchanged.
     */
    private fun startActivityAsUserInner(intent: Intent, user: UserHandle?) {
        Class.forName(Context::class.java.name)
            .getDeclaredMethod("startActivityAsUser", Intent::class.java, UserHandle::class.java)
            .apply { isAccessible = true }
            .invoke(context, intent, user)
    }
    
    /**
     * A null intent skips the call entirely. Reflection failures, including an exception thrown
     * inside the invoked method, are only printed. RemoteException is rethrown unchanged.
     */
    override fun startActivityAsUser(intent: Intent?, userId: Int) {
        try {
            intent?.let {
                startActivityAsUserInner(it, UserHandle.semOf(userId))
            }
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

    /**
     * The context parameter shadows the field, so the caller chooses the receiver; options may be
     * null.
     */
    private fun startActivityAsUserInner(context: Context, intent: Intent?, options: Bundle?, userId: Int) {
        Class.forName(Context::class.java.name)
            .getDeclaredMethod("startActivityAsUser", Intent::class.java, Bundle::class.java, UserHandle::class.java)
            .apply { isAccessible = true }
            .invoke(context, intent, options, UserHandle.semOf(userId))
    }

    /**
     * Handled the same way as the userId overload, except that the caller supplies the UserHandle
     * directly.
     */
    override fun startActivityAsUser(intent: Intent?, user: UserHandle?) {
        try {
            intent?.let {
                startActivityAsUserInner(it, user)
            }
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

    /**
     * Unlike the other overloads, a null intent still reaches the invoked method. An exception
     * thrown inside it is unwrapped and rethrown to the caller, while lookup and access failures
     * are only printed.
     */
    override fun startActivityAsUser(context: Context, intent: Intent?, options: Bundle?, userId: Int) {
        try {
            startActivityAsUserInner(context, intent, options, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            throw e.getTargetException()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Int::class.java is the primitive int, matching the hidden signature. The result is cast to
     * Context, so any other return type would throw ClassCastException.
     */
    private fun createPackageContextAsUserInner(packageName: String, flags: Int, user: UserHandle?): Context {
        val ret = Class.forName(Context::class.java.name)
            .getDeclaredMethod("createPackageContextAsUser", String::class.java, Int::class.java, UserHandle::class.java)
            .apply { isAccessible = true }
            .invoke(context, packageName, flags, user) as Context
        return ret
    }

    private fun startForegroundServiceAsUserInner(
        context: Context,
        intent: Intent?,
        userId: Int
    ) : ComponentName? {
        // A null return from the invoked method stays null through the nullable cast.
        return Class.forName(Context::class.java.name)
            .getDeclaredMethod("startForegroundServiceAsUser", Intent::class.java, UserHandle::class.java)
            .apply { isAccessible = true }
            .invoke(context, intent, UserHandle.semOf(userId)) as ComponentName?
    }
    
    /**
     * Unlike the other helpers, this one looks up a public method on the runtime class of the
     * wrapped context, not on Context.
     */
    private fun startReloadSharedPreferences() {
        context.javaClass.getMethod("reloadSharedPreferences").invoke(context)
    }
    
    /**
     * Never returns normally without a Context. Every printed reflection failure falls through to
     * the RemoteException at the end, and a RemoteException from the call is rethrown.
     */
    override fun createPackageContextAsUser(packageName: String, flags: Int, user: UserHandle?): Context {
        try {
            return createPackageContextAsUserInner(packageName, flags, user)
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

        throw RemoteException("createPackageContextAsUser")
    }

    /**
     * Resolves from the global Koin instance, so Koin must be started before reflectionTest
     * requests an Intent.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Runs each reflective helper once against real targets with nothing caught, so a missing or
     * inaccessible hidden method fails here. The activity parameter is not used.
     */
    override fun reflectionTest(activity: Activity) {
        val uid = getKoin().get<Intent>().also {
            it.setClassName(
                "com.samsung.knox.securefolder", "com.samsung.knox.launcher.debugscreen.view.DebugScreenActivity"
            )
        }

        val serviceUid = getKoin().get<Intent>().also {
            it.setClassName(
                "com.samsung.knox.securefolder", "com.samsung.knox.launcher.badgecount.service.NotificationListenerService"
            )
        }

        val currentUserId = UserHandle.semGetMyUserId()

        // Both startActivityAsUser signatures are exercised with the same intent for the calling
        // user.
        startActivityAsUserInner(uid, UserHandle.semOf(currentUserId))
        startActivityAsUserInner(context, uid, null, currentUserId)
        
        // This call targets user 0 rather than the current user, with the flags value 4 passed
        // through unchanged.
        createPackageContextAsUserInner(context.packageName, 4,  UserHandle.semOf(0))

        startForegroundServiceAsUserInner(context, serviceUid, currentUserId)

        startReloadSharedPreferences()

    }

    /**
     * Failures are printed and swallowed, so callers get no signal that the reload did not happen.
     */
    override fun reloadSharedPreferences() {
        try {
            startReloadSharedPreferences()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: ExceptionInInitializerError) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards to the wrapped context, with no reflection and no catching.
     */
    override fun startActivity(intent: Intent?) {
        context.startActivity(intent)
    }

    /**
     * Returns null both when a reflection step fails and when the invoked method itself returns
     * null.
     */
    override fun startForegroundServiceAsUser(context: Context, intent: Intent?, userId: Int) : ComponentName? {
        try {
            return startForegroundServiceAsUserInner(context, intent, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    override fun startService(service: Intent?) {
        context.startService(service)
    }

    /**
     * Uses the given context, not the wrapped one, and catches no exceptions.
     */
    override fun startServiceAsUser(context: Context, intent: Intent?, userId: Int): ComponentName? {
        return context.semStartServiceAsUser(intent, UserHandle.semOf(userId))
    }
}
