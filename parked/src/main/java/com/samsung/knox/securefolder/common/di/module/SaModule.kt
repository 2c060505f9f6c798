/*
 * Registers the analytics logging types with Koin, binding each interface to its implementation,
 * and provides a check that every binding can be resolved. SALogging is bound as a single, so one
 * instance is shared across the container. The other seven bindings are factories, so each lookup
 * builds a new object. injectionTest resolves all eight bindings but ignores the `is` results, so
 * it fails only by throwing.
 */
package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import com.samsung.knox.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.salogging.SAConfiguration
import com.samsung.knox.securefolder.common.salogging.SAConfigurationImpl
import com.samsung.knox.securefolder.common.salogging.SADefaultStatus
import com.samsung.knox.securefolder.common.salogging.SADefaultStatusImpl
import com.samsung.knox.securefolder.common.salogging.SALogWriter
import com.samsung.knox.securefolder.common.salogging.SALogWriterImpl
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.salogging.SALoggingImpl
import com.samsung.knox.securefolder.common.salogging.SAStatusRegister
import com.samsung.knox.securefolder.common.salogging.SAStatusRegisterImpl
import com.samsung.knox.securefolder.common.salogging.SamsungAnalyticsUtil
import com.samsung.knox.securefolder.common.salogging.SamsungAnalyticsUtilImpl
import com.samsung.knox.securefolder.common.wrapper.LogBuilderWrapper
import com.samsung.knox.securefolder.common.wrapper.LogBuilderWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.SamsungAnalyticsWrapper
import com.samsung.knox.securefolder.common.wrapper.SamsungAnalyticsWrapperImpl
import org.koin.core.component.get
import org.koin.core.module.Module
import org.koin.dsl.module

class SaModule : KoinModule {
    /**
     * The getter builds a new Module on each read, so two reads give two separate module objects.
     */
    override val module: Module
        get() = module {
            // The single is created lazily on first request, and that same SALoggingImpl is handed
            // to every later consumer.
            single<SALogging> { SALoggingImpl() }
            // A factory gives each get a fresh SALogWriterImpl, so no state carries over between
            // callers; this holds for each factory line below.
            factory<SALogWriter> { SALogWriterImpl() }
            factory<SAStatusRegister> { SAStatusRegisterImpl() }
            factory<SamsungAnalyticsWrapper> { SamsungAnalyticsWrapperImpl() }
            factory<LogBuilderWrapper> { LogBuilderWrapperImpl() }
            factory<SamsungAnalyticsUtil> { SamsungAnalyticsUtilImpl() }
            factory<SAConfiguration> { SAConfigurationImpl() }
            factory<SADefaultStatus> { SADefaultStatusImpl() }
        }

    /**
     * The activity argument is not used; the method reaches `return true` only if every get
     * resolves without throwing.
     */
    override fun injectionTest(activity: Activity): Boolean {
        // Resolves each binding to assure the class structure only; results are not checked
        get<SALogging>() is SALoggingImpl
        get<SALogWriter>() is SALogWriterImpl
        get<SAStatusRegister>() is SAStatusRegisterImpl
        get<SamsungAnalyticsWrapper>() is SamsungAnalyticsWrapperImpl
        get<LogBuilderWrapper>() is LogBuilderWrapperImpl
        get<SamsungAnalyticsUtil>() is SamsungAnalyticsUtilImpl
        get<SAConfiguration>() is SAConfigurationImpl
        get<SADefaultStatus>() is SADefaultStatusImpl

        return true
    }
}
