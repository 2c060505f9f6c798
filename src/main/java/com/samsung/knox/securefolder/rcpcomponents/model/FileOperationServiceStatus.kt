/*
 * Holds one mutable file operation status, which starts at None.
 */
package com.samsung.knox.securefolder.rcpcomponents.model

class FileOperationServiceStatus {
    var fileOperationStatus: FileOperationStatus = FileOperationStatus.None
}
