/*
 * Names how files are transferred: copied, or moved from their source.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.constant

enum class FileTransportType {
    Copy,
    Move
}
