/*
 * Gives each of the five add-files categories a distinct integer code, 1 to 5.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.model

enum class AddFilesRequestCode(val code: Int) {
    Images(1),
    Videos(2),
    Audio(3),
    Documents(4),
    MyFiles(5),
}
