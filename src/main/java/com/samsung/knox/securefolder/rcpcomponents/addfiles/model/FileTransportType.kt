package com.samsung.knox.securefolder.rcpcomponents.addfiles.model

/**
 * <h3> Enum for the file transport method </h3>
 *
 * This enum is used for the file transport method
 */
enum class FileTransportType {
    /**
     * Selected files will be copied to secure folder
     */
    Copy,

    /**
     * Selected files will be moved to secure folder
     */
    Move
}
