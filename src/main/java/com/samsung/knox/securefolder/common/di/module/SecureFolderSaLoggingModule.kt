/*
 * Registers the analytics logging objects with Koin and lets callers check that each one can be
 * built. SALogging and SALoggingConfigurator are singletons shared by every caller. The writer,
 * both wrappers, the Configuration and the receiver are created fresh on each get. The lazy module
 * is empty, and each access to module builds a new Module.
 */
package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import android.content.BroadcastReceiver
import com.samsung.context.sdk.samsunganalytics.Configuration
import com.samsung.knox.securefolder.common.salogging.SALogWriter
import com.samsung.knox.securefolder.common.salogging.SALogWriterImpl
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.salogging.SALoggingConfigurator
import com.samsung.knox.securefolder.common.salogging.SALoggingConfiguratorImpl
import com.samsung.knox.securefolder.common.salogging.SaLoggingReceiver
import com.samsung.knox.securefolder.common.salogging.SecureFolderSALogging
import com.samsung.knox.securefolder.common.wrapper.LogBuilderWrapper
import com.samsung.knox.securefolder.common.wrapper.LogBuilderWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.SamsungAnalyticsWrapper
import com.samsung.knox.securefolder.common.wrapper.SamsungAnalyticsWrapperImpl
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

class SecureFolderSaLoggingModule : KoinModule {
    override val module: Module get() {
        return module {
            /**
             * SecureFolderSALogging
             */
            single <SALogging> { SecureFolderSALogging() }

            /**
             * SaLoggingConfigurator
             */
            single <SALoggingConfigurator> { SALoggingConfiguratorImpl() }

            /**
             * SaLogWriterImpl
             */
            factory <SALogWriter> { SALogWriterImpl() }

            /**
             * SamsungAnalyticsWrapperImpl
             */
            factory <SamsungAnalyticsWrapper> { SamsungAnalyticsWrapperImpl() }

            /**
             * LogBuilderWrapperImpl
             */
            factory <LogBuilderWrapper> { LogBuilderWrapperImpl() }

            // Each get returns a fresh Configuration with b false and e set to -1.
            factory {
                // The binding's type is inferred from this lambda as Configuration, so callers
                // resolve it with get<Configuration>().
                Configuration().apply {
                    this.b = false
                    this.e = 0xffffffff.toInt()
                }
            }

            /**
             * SaLoggingReceiver
             */
            factory<BroadcastReceiver>(named("SaLoggingReceiver")) {
                // Bound as BroadcastReceiver under a name, so only a get that passes the same
                // qualifier finds it.
                SaLoggingReceiver()
            }
        }
    }

    override val lazyModule: LazyModule get() {
        return lazyModule { }
    }

    /**
     * Resolves all seven bindings declared above in turn. A missing or failing binding throws, so
     * true means every one could be built.
     */
    override fun injectionTest(activity: Activity): Boolean {
        getKoin().get<SALogging>()
        getKoin().get<SALogWriter>()
        getKoin().get<SamsungAnalyticsWrapper>()
        getKoin().get<LogBuilderWrapper>()
        getKoin().get<SALoggingConfigurator>()
        getKoin().get<Configuration>()
        getKoin().get<BroadcastReceiver>(named("SaLoggingReceiver"))
        return true
    }
}
