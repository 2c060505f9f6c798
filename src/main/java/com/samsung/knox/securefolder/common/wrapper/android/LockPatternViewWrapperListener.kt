/*
 * Receives pattern-drawing events, with cells passed as untyped list entries.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface LockPatternViewWrapperListener {
    fun onPatternStart()
    fun onPatternCleared()
    fun onPatternCellAdded(pattern: List<Any?>)
    fun onPatternDetected(pattern: List<Any?>)
}
