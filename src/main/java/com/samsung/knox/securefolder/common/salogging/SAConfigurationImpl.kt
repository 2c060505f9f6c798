/*
 * Sets up analytics for the process. It passes the app's tracking id to SamsungAnalyticsUtil, then
 * has SAStatusRegister register its setting preference. All dependencies come lazily from the
 * global Koin container. A mutex and a flag, shared by every instance, guard setConfiguration.
 */
package com.samsung.knox.securefolder.common.salogging

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

import android.app.Application

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.R

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.sync.Mutex

class SAConfigurationImpl : SAConfiguration, KoinComponent {

    private val tag: String = "SAConfigurationImpl"

    private val historyQualifier: Qualifier = named("applicationHistory")
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(historyQualifier)
    }

    private val userHandleWrapper: UserHandleWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<UserHandleWrapper>()
    }

    private val samsungAnalyticsUtil: SamsungAnalyticsUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SamsungAnalyticsUtil>()
    }

    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Only user id 0 counts as the owner, so in any other user setConfiguration does nothing.
     */
    private fun isOwner() = userHandleWrapper.semGetMyUserId() == 0

    private fun setConfigurationToServer() {
        val context: Application = getKoin().get<Application>()
        val trackingId = context.getString(R.string.config_analytics_tracking_id)

        samsungAnalyticsUtil.setConfiguration(context, trackingId)

        history.d(tag, "setConfigurationToServer()")
    }

    private fun registerSettingPref() {
        val statusRegister: SAStatusRegister = getKoin().get<SAStatusRegister>()
        statusRegister.registerSettingPref()
    }

    override suspend fun setConfiguration() {
        // Configure analytics only once per process, and only for the owner user
        mutex.lock()
        try {
            // isOwner is checked first, so a non-owner call leaves the flag unset. getAndSet
            // returns the old value: the first owner call sees false and runs, and later calls see
            // true. If a step below throws, the flag stays true and nothing retries.
            if (isOwner() && !initialized.getAndSet(true)) {
                setConfigurationToServer()
                registerSettingPref()
            }
        } finally {
            // Unlocking in finally means a throw cannot leave the mutex held for later callers.
            mutex.unlock()
        }
    }

    /**
     * Both fields live in the companion, so every instance in the process shares one lock and one
     * flag.
     */
    companion object {
        private val mutex = Mutex()
        private var initialized = AtomicBoolean(false)
    }
}
