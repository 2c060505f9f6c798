/*
 * Gathers, through Koin, the history logger, a dispatcher provider and the privacy policy URL
 * helper. Each is resolved lazily by its inject delegate on first access.
 */
package com.samsung.knox.settings.securefolder.util

import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyUrlHelper
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * PrivacyPolicyFetchTaskImpl is the Koin-injected implementation of PrivacyPolicyFetchTask.
 */
class PrivacyPolicyFetchTaskImpl : PrivacyPolicyFetchTask, KoinComponent {
    private val tag = this.javaClass.simpleName
    /**
     * The qualifier picks the History bound as "applicationHistory".
     */
    private val history: History by inject(named("applicationHistory"))
    private val dispatcherProvider: DispatcherProvider by inject()
    private val privacyPolicyUrlHelper: PrivacyPolicyUrlHelper by inject()

    companion object {
    }
}
