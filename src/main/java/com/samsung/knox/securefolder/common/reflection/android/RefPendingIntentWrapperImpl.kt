/*
 * Builds a PendingIntent for a given user by reflectively calling PendingIntent's static
 * getActivityAsUser with all six arguments passed through unchanged. Reflection failures are
 * printed and turned into null. A null result therefore means either the call returned none or the
 * lookup or invoke failed.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.os.UserHandle
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import java.lang.reflect.InvocationTargetException

class RefPendingIntentWrapperImpl : RefPendingIntentWrapper, KoinComponent {
	override fun getKoin(): Koin {
		return GlobalContext.get()
	}

	override fun getActivityAsUser(context: Context, requestCode: Int, intent: Intent, flags: Int, options: Bundle?, user: UserHandle): PendingIntent? {
		return try {
			// In Kotlin, Int::class.java is the primitive int type, so this matches int
			// parameters. The Bundle parameter accepts a null options value.
			val method = Class.forName(PendingIntent::class.java.name)
				.getDeclaredMethod(
					"getActivityAsUser",
					Context::class.java,
					Int::class.java,
					Intent::class.java,
					Int::class.java,
					Bundle::class.java,
					UserHandle::class.java
				).apply {
					isAccessible = true
				}
			// The null receiver makes this a static invocation.
			method.invoke(null, context, requestCode, intent, flags, options, user) as PendingIntent?
		} catch (e: InvocationTargetException) {
			e.printStackTrace()
			null
		} catch (e: NoSuchMethodException) {
			e.printStackTrace()
			null
		} catch (e: IllegalAccessException) {
			e.printStackTrace()
			null
		} catch (e: ClassNotFoundException) {
			e.printStackTrace()
			null
		} catch (remoteEx: RemoteException) {
			throw remoteEx
		}
	}
}
