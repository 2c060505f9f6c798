/*
 * Holds a move result and renders it as one log line.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

data class HistoryLogResult(
    private val srcContainerId: Int,
    private val destContainerId: Int,
    private val totalCount: Int,
    private val message: String,
    private val directoryPath: String,
) {
    /**
     * The directory path follows the last bracket with no separator, e.g. [1 ->
     * 2][msg[Total:3]]/dir.
     */
    override fun toString(): String {
        return "[${srcContainerId} -> ${destContainerId}]" +
                "[${message}[Total:${totalCount}]]" +
                "${directoryPath}"
    }
}
