/*
 * Names the two file sources for a transfer: Gallery or MyFiles.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.constant

enum class FileTransferType {
    Gallery,
    MyFiles
}
