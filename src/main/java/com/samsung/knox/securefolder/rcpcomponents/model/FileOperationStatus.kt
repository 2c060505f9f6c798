/*
 * Two file operation states, each paired with a fixed integer value.
 */
package com.samsung.knox.securefolder.rcpcomponents.model

enum class FileOperationStatus(val value: Int) {
    None(0),
    Running(1);

    companion object
}
