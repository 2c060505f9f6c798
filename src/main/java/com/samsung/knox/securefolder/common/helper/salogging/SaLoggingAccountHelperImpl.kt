/*
 * Builds a one-line text summary of the account types held by the current user. It fetches the
 * account types for the user id, counts each type, and writes the total followed by per-type
 * counts to the history log before returning it.
 */
package com.samsung.knox.securefolder.common.helper.salogging

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.AccountManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SaLoggingAccountHelperImpl :
    KoinComponent,
    SaLoggingAccountHelper {

    private val tag = SaLoggingAccountHelperImpl::class.java.simpleName
    private val history: History by inject(
        qualifier = named("applicationHistory")
    )
    private val accountManagerWrapper: AccountManagerWrapper by inject()
    /**
     * Resolved on first use and cached, so the user id is read once per instance.
     */
    private val myUserId: Int by lazy { getKoin().get<UserHandleWrapper>().semGetMyUserId() }

    /**
     * 계정 종류별 리스트에 담아 Key - Value로 계산하며 Total 계산
     * */
    override fun getAccountInfo(): String {
        val accountTypes = accountManagerWrapper.getAccountTypesAsUser(myUserId)

        // An empty result returns a zero total without logging.
        if (accountTypes.isEmpty()) {
            return "Account Info : Total[0]"
        }

        // 계정 종류별 카운트
        val accountTypeCount = mutableMapOf<String, Int>().apply {
            for (type in accountTypes) {
                val typeValue = this[type] ?: 0
                this[type] = typeValue + 1
            }
        }

        // 리턴값 설정
        val infoStringBuilder = StringBuilder()
        // The total is the raw size, and each entry adds a trailing ", "; e.g. "Account Info :
        // Total[3], a[2], b[1], ".
        infoStringBuilder.append("Account Info : Total[${accountTypes.size}], ")
        accountTypeCount.forEach {
            val eachAccount = "${it.key}[${it.value}], "
            infoStringBuilder.append(eachAccount)
        }

        val result = infoStringBuilder.toString()
        history.d(tag, "getAccountInfo() - return[$result]")
        return result
    }
}
