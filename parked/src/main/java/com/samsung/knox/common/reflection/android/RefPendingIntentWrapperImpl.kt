/*
 * Obtains a PendingIntent that launches an activity as a given user by calling PendingIntent's
 * static getActivityAsUser through reflection. Every reflection failure caught here is printed and
 * turns into a null result, so callers must handle null. Koin is resolved from the global context.
 */
package com.samsung.knox.common.reflection.android

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.os.UserHandle

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class RefPendingIntentWrapperImpl: RefPendingIntentWrapper, KoinComponent {
    @SuppressLint("ThrowingInvalidNullabilityOverride", "ThrowingInvalidNullabilityOverride")
    override fun getActivityAsUser(
        context: Context, requestCode: Int, intent: Intent,
        flags: Int, options: Bundle?, user: UserHandle
    ): PendingIntent? {
        try {
            val cls = Class.forName(PendingIntent::class.java.name)
            // The parameter types must match the target signature exactly, with javaPrimitiveType
            // giving int rather than Integer; a mismatch raises NoSuchMethodException and the
            // method returns null.
            val method: Method = cls.getDeclaredMethod("getActivityAsUser",
                Context::class.java,
            Int::class.javaPrimitiveType,
                Intent::class.java,
            Int::class.javaPrimitiveType,
                Bundle::class.java,
                UserHandle::class.java
            )
            method.isAccessible = true
            // The receiver is null because the method is static, and a null options Bundle is
            // passed through unchanged.
            return method.invoke(null, context, requestCode, intent, flags, options, user) as PendingIntent?
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            throw e
        }
        // This is reached only after one of the printed reflection exceptions.
        return null
    }

    override fun getKoin(): Koin = GlobalContext.get()

}
