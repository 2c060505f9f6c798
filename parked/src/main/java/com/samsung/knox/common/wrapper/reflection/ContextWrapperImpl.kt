/*
 * Starts activities for a given user by calling Context.startActivityAsUser through reflection on
 * the injected context. Services are started directly on that same context.
 */
package com.samsung.knox.common.wrapper.reflection

import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.os.UserHandle

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.lang.reflect.InvocationTargetException

class ContextWrapperImpl : ContextWrapper, KoinComponent {
    /**
     * Injected lazily, so Koin resolves the context on first use rather than at construction.
     */
    private val context by inject<Context>()

    override fun startActivityAsUser(intent: Intent?, user: UserHandle) {
        // A null intent makes the whole call a no-op.
        intent?.let {
            try {
                val clazz = Class.forName(Context::class.java.name)
                val m = clazz.getDeclaredMethod(
                    "startActivityAsUser",
                    *arrayOf<Class<*>>(Intent::class.java, UserHandle::class.java)
                )
                m.isAccessible = true
                // Reflection failures are printed and swallowed, so the caller gets no signal that
                // the activity did not start.
                m.invoke(context, it, user)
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

    override fun startService(service: Intent) {
        context.startService(service)
    }
}
