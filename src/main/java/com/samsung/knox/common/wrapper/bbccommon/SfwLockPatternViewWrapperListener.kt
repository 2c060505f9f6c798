package com.samsung.knox.common.wrapper.bbccommon

/**
 * Receives pattern events from a lock pattern view; patterns arrive as untyped lists.
 */
interface SfwLockPatternViewWrapperListener {
    fun onPatternCellAdded(pattern: List<*>)
    fun onPatternCleared()
    fun onPatternDetected(pattern: List<*>)
    fun onPatternStart()
}
