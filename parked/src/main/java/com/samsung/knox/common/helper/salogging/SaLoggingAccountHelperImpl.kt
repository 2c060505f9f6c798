/*
 * Builds a one-line summary of the account types registered for the current user. It fetches the
 * type list through the injected account manager wrapper, counts how often each type occurs, and
 * logs the text to the application history before returning it.
 */
package com.samsung.knox.common.helper.salogging

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.AccountManagerWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper

class SaLoggingAccountHelperImpl : KoinComponent, SaLoggingAccountHelper {

    private val tag = SaLoggingAccountHelperImpl::class.java.simpleName

    private val history: History by inject(qualifier = named("applicationHistory"))
    private val accountManagerWrapper: AccountManagerWrapper by inject()
    /**
     * Looked up from Koin on first access and then kept for every later call.
     */
    private val myUserId: Int by lazy {
        getKoin().get<UserHandleWrapper>().semGetMyUserId()
    }

    override fun getAccountInfo(): String {
        val accountTypeList = accountManagerWrapper.getAccountTypesAsUser(myUserId)
        // An empty list returns the fixed zero summary without writing to history.
        if (accountTypeList.isEmpty()) {
            return "Account Info : Total[0]"
        }

        // mutableMapOf keeps first-seen order, so types [a, b, a] give a=2 then b=1.
        val splitCountMap = mutableMapOf<String, Int>()
        accountTypeList.forEach {
            val typeCount = splitCountMap.getOrDefault(it, 0)
            splitCountMap[it] = typeCount + 1
        }

        // For [a, b, a] this yields "Account Info : Total[3], a[2], b[1], ", which keeps the
        // trailing separator.
        return StringBuilder().apply {
            append("Account Info : Total[${accountTypeList.size}], ")
            splitCountMap.entries.forEach {
                append("${it.key}[${it.value}], ")
            }
        }.toString().also {
            history.i(tag, "getAccountInfo() - return[$it]")
        }
    }
}
