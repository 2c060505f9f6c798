package com.samsung.knox.securefolder.rcpcomponents.move.helper

/**
 * Interface for logging file operation events.
 * This interface defines methods for logging various file operation events such as file events and cancel events.
 */
interface FileOperationSALogging {

    /**
     * Logs a file operation event with the provided event map.
     *
     * @param details The map containing event details to be logged.
     */
    fun fileEventLogging(
        details: Map<String, String>
    )

    /**
     * Logs a cancel event for a file operation.
     */
    fun cancelEventLogging()

}
