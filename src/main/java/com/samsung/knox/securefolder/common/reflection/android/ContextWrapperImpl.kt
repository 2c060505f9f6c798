/*
 * Wraps one Android Context and reaches Context methods outside the public SDK by looking them up
 * reflectively on the Context class. It invokes them on either the wrapped context or a Context
 * passed in by the caller. Each reflective public override pairs with a private Inner helper that
 * does the raw lookup and call. The override catches the reflection exceptions, prints them, and
 * then returns a fallback, rethrows, or does nothing. reflectionTest drives the Inner helpers
 * directly with no catching, so a missing or changed method signature fails loudly.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.os.UserHandle
import androidx.annotation.Keep
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import java.lang.reflect.InvocationTargetException
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * The wrapped context is the receiver for every reflective call except the overloads that take
 * their own Context argument.
 */
@Keep
@SuppressLint("PrivateApi")
internal class ContextWrapperImpl(private val context: Context) : ContextWrapper, KoinComponent,
    ReflectionTest {

    override fun createPackageContextAsUser(
        packageName: String?,
        flags: Int,
        user: UserHandle?
    ): Context {
        // On success the created context is returned at once. After any printed reflection
        // failure, control falls out of the try and reaches the RemoteException below, so callers
        // never receive a null Context.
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
            // A RemoteException keeps its identity instead of being replaced by the generic one
            // thrown below.
            throw e
        }

        throw RemoteException("createPackageContextAsUser")
    }

    /**
     * Lookups go to the process-wide Koin instance, so Koin must already be started before
     * reflectionTest asks it for Intents.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    // Calls each reflective helper once so that missing hidden APIs surface right away.
    @SuppressLint("NewApi", "PrivateApi")
    override fun reflectionTest(activity: Activity) {
        // Two Intents are taken from Koin and aimed at fixed components in the app's own package:
        // the first at an activity, the second at a service.
        val intent = getKoin().get<Intent>()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.debugscreen.view.DebugScreenActivity"
        )

        val back = getKoin().get<Intent>()
        back.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.launcher.badgecount.service.NotificationListenerService"
        )

        // The calling process's user id feeds both activity overloads and the service start, so
        // every launch below targets the current user.
        val userId = UserHandle.myUserId()
        val user = UserHandle.of(userId)

        // These calls really launch the activity twice, once per overload, and later start the
        // service. Any exception from an Inner helper propagates to the caller.
        startActivityAsUserInner(intent, user)

        startActivityAsUserInner(context, intent, null, userId)

        // Exercises the three-argument signature against the owner user with a restricted context;
        // the returned context is discarded.
        createPackageContextAsUserInner(
            context.packageName,
            Context.CONTEXT_RESTRICTED,
            UserHandle.of(UserHandle.USER_OWNER)
        )

        startForegroundServiceAsUserInner(context, back, userId)

        startReloadSharedPreferences()
    }

    private fun startActivityAsUserInner(

        intent: Intent,
        user: UserHandle
    ) {
        // Class.forName on Context's own name yields the Context class. getDeclaredMethod only
        // finds methods declared directly on it with exactly these parameter types; a mismatch
        // throws NoSuchMethodException.
        val contextClass = Class.forName(Context::class.java.name)

        val startActivityAsUser = contextClass.getDeclaredMethod(
            "startActivityAsUser",
            Intent::class.java,
            UserHandle::class.java
        )

        // Disables access checks so a non-public member can be called. Anything the target method
        // throws arrives wrapped in InvocationTargetException.
        startActivityAsUser.isAccessible = true

         startActivityAsUser.invoke(
            context,
            intent,
            user
        )
    }

    private fun createPackageContextAsUserInner(
        packageName: String?,
        flags: Int,
        user: UserHandle?
    ): Context {
        val contextClass = Class.forName(Context::class.java.name)

        // Int::class.java is the primitive int class, which is what the framework's int flags
        // parameter must match.
        val createPackageContextAsUser = contextClass.getDeclaredMethod(
            "createPackageContextAsUser",
            String::class.java,
            Int::class.java,
            UserHandle::class.java
        )

        createPackageContextAsUser.isAccessible = true

        // The result is cast to a non-null Context, so a null return from the framework throws
        // here instead of being passed on.
        val context = createPackageContextAsUser.invoke(
            context,
            packageName,
            flags,
            user
        ) as Context

        return context
    }

    private fun startForegroundServiceAsUserInner(
        context: Context,
        intent: Intent,
        userId: Int
    ): ComponentName? {

        val contextClass = Class.forName(Context::class.java.name)

        val startForegroundServiceAsUser = contextClass.getDeclaredMethod(
            "startForegroundServiceAsUser",
            Intent::class.java,
            UserHandle::class.java
        )

        startForegroundServiceAsUser.isAccessible = true

        // Invoked on the context argument, not the wrapped field. The nullable cast lets a null
        // ComponentName reach the caller.
        val startForegroundServiceAsUser1 = startForegroundServiceAsUser.invoke(
            context,
            intent,
            UserHandle.of(userId)
        ) as ComponentName?

        return startForegroundServiceAsUser1
    }

    /**
     * Failures from the call are printed and swallowed, so the caller cannot tell whether the
     * reload happened.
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

    private fun startReloadSharedPreferences() {
        // getMethod searches the runtime class of the wrapped context, including inherited public
        // methods, unlike the getDeclaredMethod lookups on Context. No accessibility change is
        // made, so only a public method can be reached.
        val reloadSharedPreferences =
            context.javaClass.getMethod("reloadSharedPreferences")
        reloadSharedPreferences.invoke(context)
    }

    override fun startActivity(intent: Intent) {
        context.startActivity(intent)
    }

    override fun startActivityAsUser(intent: Intent?, userId: Int) {
        // A null intent makes the call a no-op. Reflection failures are printed and swallowed, so
        // the caller gets no signal either way.
        if (intent != null) {
            try {
                startActivityAsUserInner(
                    intent,
                    UserHandle.of(userId)
                )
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

    override fun startForegroundServiceAsUser(
        context: Context,
        intent: Intent,
        userId: Int
    ): ComponentName? {

        try {
            // Returns null both when reflection fails and when the framework itself returns null,
            // so a null result does not tell the two cases apart.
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

    override fun startService(service: Intent) {
        context.startService(service)
    }

    override fun startServiceAsUser(
        context: Context,
        intent: Intent,
        userId: Int
    ): ComponentName? {
        // Called directly on the supplied context rather than reflectively, with no exception
        // handling, so any failure reaches the caller.
        return context.startServiceAsUser(
            intent,
            UserHandle.of(userId)
        )
    }

    private fun startActivityAsUserInner(
        context: Context,
        intent: Intent,
        options: Bundle?,
        userId: Int
    ) {

        val contextClass = Class.forName(Context::class.java.name)

        // This lookup selects the four-argument overload that takes an options Bundle. The Bundle
        // may be null, and the method is invoked on the caller's context.
        val startActivityAsUser = contextClass.getDeclaredMethod(
            "startActivityAsUser",
            Intent::class.java,
            Bundle::class.java,
            UserHandle::class.java
        )

        startActivityAsUser.isAccessible = true

        startActivityAsUser.invoke(
            context,
            intent,
            options,
            UserHandle.of(userId)
        )
    }

    override fun startActivityAsUser(intent: Intent?, user: UserHandle) {
        // Same handling as the user-id overload, but the UserHandle is used as given.
        if (intent != null) {
            try {
                startActivityAsUserInner(intent, user)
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

    override fun startActivityAsUser(context: Context, intent: Intent, options: Bundle?, userId: Int) {
        try {
            startActivityAsUserInner(context, intent, options, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            // Unlike the other overloads, this one prints and then rethrows the exception thrown
            // by the framework method itself, so callers see the real failure. The other
            // reflection errors are still swallowed.
            throw e.targetException
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }
}
