/*
 * Binds the SA logging interfaces to their Impl classes in a Koin module: SALogging gets one
 * shared instance, while the writer, status register, configuration and default-status types get a
 * new instance on every lookup.
 */
package com.samsung.knox.securefolder.di.module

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
import org.koin.dsl.module

class SaModule : SecureFolderKoinModule {
    override fun getModule() = module {
        // single makes Koin create SALoggingImpl once, on first request, and return that same
        // instance afterwards.
        single<SALogging> { SALoggingImpl() }
        // factory builds a new SALogWriterImpl for each injection, so callers share no writer
        // state.
        factory<SALogWriter> { SALogWriterImpl() }
        factory<SAStatusRegister> { SAStatusRegisterImpl() }
        factory<SAConfiguration> { SAConfigurationImpl() }
        factory<SADefaultStatus> { SADefaultStatusImpl() }
    }
}
