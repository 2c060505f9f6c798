/*
 * Answers telephony questions through TelephonyManagerWrapper: it splits the SIM operator string
 * into country and network codes and combines two voice-capability sources. Each voice check logs
 * its result to the application history under this class's tag, and the message constants are
 * exposed for tests.
 */
package com.samsung.knox.common.util.device

import androidx.annotation.VisibleForTesting
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.TelephonyManagerWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class TelephonyManagerUtilImpl:TelephonyManagerUtil,KoinComponent {
   private val tag = TelephonyManagerUtilImpl::class.java.simpleName
   private val history by lazy { getKoin().get<History>(named("applicationHistory")) }
   private val telephonyManagerWrapper by lazy { getKoin().get<TelephonyManagerWrapper>() }
   private val softPhoneUtil by lazy { getKoin().get<SoftPhoneUtil>() }
   companion object {
      @VisibleForTesting
      internal const val UNKNOWN = ""
      @VisibleForTesting
      internal const val MSG_TELEPHONY_MANAGER_CHECK = "telephonyManager.isVoiceCapable"
      @VisibleForTesting
      internal const val MSG_SOFT_PHONE_CHECK = "softPhoneUtil.isSoftPhone"
   }

   private fun isSoftPhone(): Boolean {
      val value = softPhoneUtil.isSoftPhone()
      history.i(tag, "$MSG_SOFT_PHONE_CHECK - value[$value]")
      return value
   }

   private fun isVoiceCapableOfTelephonyManager(): Boolean {
      val value = telephonyManagerWrapper.isVoiceCapable()
      history.i(tag, "$MSG_TELEPHONY_MANAGER_CHECK - value[$value]")
      return value
   }

   override fun getMobileCountryCode(): String {
      // The first three characters are the country code, so an operator of 310410 gives 310; a
      // null or shorter string gives UNKNOWN.
      val simOperator = telephonyManagerWrapper.simOperator() ?: return UNKNOWN
      if (simOperator.length < 3) return UNKNOWN
      return simOperator.substring(0,3)
   }

   override fun getMobileNetworkCode(): String {
      // Everything after the first three characters is the network code, so 310410 gives 410; a
      // null string or one of up to three characters falls back to 00.
      val simOperator = telephonyManagerWrapper.simOperator() ?: return "00"
      if (simOperator.length <= 3) {
         return "00"
      }
      return simOperator.substring(3)
   }

   override fun isVoiceCapable(): Boolean {
      // The soft phone check runs, and is logged, only when the telephony manager reports no voice
      // capability.
      if (isVoiceCapableOfTelephonyManager()) return true
      if (isSoftPhone()) return true
      return false
   }

}
