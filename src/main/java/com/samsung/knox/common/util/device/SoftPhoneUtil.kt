/*
 * Contract for deciding whether the device counts as a soft phone.
 */
package com.samsung.knox.common.util.device

interface SoftPhoneUtil {
   fun isSoftPhone(): Boolean
}
