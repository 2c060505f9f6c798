/*
 * Pairs a default summary string with the current lock label.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel

data class LockTypeSummaryData(
    val defaultSummary: String,
    val currentLockLabel: String
)
