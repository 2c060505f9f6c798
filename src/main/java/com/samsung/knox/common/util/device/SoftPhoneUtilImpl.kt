/*
 * Decides whether the device is a soft phone by combining a tablet check from DeviceUtil with the
 * OMC sales code from SalesCodeUtil, both resolved lazily from Koin. The sales code is read first,
 * but a non-tablet returns false before it is compared.
 */
package com.samsung.knox.common.util.device

import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.SalesCodeUtil
import org.koin.core.component.KoinComponent

class SoftPhoneUtilImpl : SoftPhoneUtil, KoinComponent {
   private val deviceUtil by lazy { getKoin().get<DeviceUtil>() }

   private val salesCodeUtil by lazy { getKoin().get<SalesCodeUtil>() }
   // A soft phone is a tablet sold under one of the listed sales codes
   override fun isSoftPhone(): Boolean {
      val salesCode = salesCodeUtil.readOMCSalesCode()
      if (!deviceUtil.isTablet()) {
         return false
      }

      if ("ATT" == salesCode) {
         return true
      }

      if ("APP" == salesCode) {
         return true
      }

      return false
   }
}
