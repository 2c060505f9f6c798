/*
 * Contract for supplying the whole terms-and-conditions text as one string.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

interface TermAndConditionHelper {
    val termAndConditionText: String
}
