/*
 * Binds NotificationController to a NotificationControllerImpl that is created anew on every
 * lookup, and checks that the binding resolves from the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.common.notification.NotificationControllerImpl
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module

internal class NotificationModule : KoinModule {
    /**
     * Either returns true or throws when the controller cannot be resolved, so false never comes
     * back.
     */
    override fun injectionTest(activity: Activity): Boolean {
        with(getKoin().scopeRegistry.rootScope) {
            get<NotificationController>()
        }
        return true
    }

    override val lazyModule: LazyModule
        get() = lazyModule {}

    /**
     * The getter returns a new Module on every access.
     */
    override val module: Module
        get() =
            module {
                factory<NotificationController> {
                    NotificationControllerImpl()
                }
            }
}
