package com.samsung.knox.securefolder.common.salogging

import android.app.Application

import bb.b0_2

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.R

import dc.a_2

import ib.d_2

import java.util.concurrent.atomic.AtomicBoolean

import lc.b_2

import n8.w_2

class SAConfigurationImpl : SAConfiguration, a_2 {

    private val tag: String = "SAConfigurationImpl"

    private val historyQualifier: b_2 = b0_2.N("applicationHistory")
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(
            null, w_2.a.b(History::class.java),
            historyQualifier)
    }

    private val userHandleWrapper: UserHandleWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(
            null, w_2.a.b(UserHandleWrapper::class.java),
            null)
    }

    private val samsungAnalyticsUtil: SamsungAnalyticsUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(
            null, w_2.a.b(SamsungAnalyticsUtil::class.java),
            null)
    }

    override fun getKoin(): cc.a_2 {
        return b0_2.y()
    }

    private fun isOwner() = userHandleWrapper.isOwner()

    private fun setConfigurationToServer() {
        val context: Application = getKoin().a.d.a(
            null, w_2.a.b(Application::class.java),
            null)
        val trackingId = context.getString(R.string.config_analytics_tracking_id)

        samsungAnalyticsUtil.setConfiguration(context, trackingId)

        history.d(tag, "setConfigurationToServer()")
    }

    private fun registerSettingPref() {
        val statusRegister: SAStatusRegister = getKoin().a.d.a(
            null, w_2.a.b(SAStatusRegister::class.java),
            null)
        statusRegister.registerSettingPref()
    }

    override suspend fun setConfiguration() {
        // Configure analytics only once per process, and only for the owner user
        val lock = mutex as d_2
        lock.c()
        try {
            // The flag is set before either step runs. If setConfigurationToServer throws,
            // registerSettingPref is skipped and later calls never retry. A non-owner leaves the
            // flag false, so a later owner call still configures.
            if (isOwner() && !initialized.getAndSet(true)) {
                setConfigurationToServer()
                registerSettingPref()
            }
        } finally {
            // This sits in finally, so it runs even when either step throws.
            lock.d(null)
        }
    }

    companion object {
        /**
         * Both fields live in the companion, so every instance shares one lock and one flag.
         */
        private val mutex: ib.a_2 = d_2(false)
        private var initialized = AtomicBoolean(false)
    }
}
