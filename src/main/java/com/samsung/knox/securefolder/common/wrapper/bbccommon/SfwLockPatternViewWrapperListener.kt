/*
 * Receives pattern input events from SfwLockPatternViewWrapperImpl's adapter; pattern lists are
 * typed nullable.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

interface SfwLockPatternViewWrapperListener {
    fun onPatternStart()
    fun onPatternCleared()
    fun onPatternCellAdded(pattern: List<*>?)
    fun onPatternDetected(pattern: List<*>?)
}
