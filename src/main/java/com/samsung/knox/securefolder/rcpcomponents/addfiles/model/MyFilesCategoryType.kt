/*
 * Maps Audio and Document to the integer type values 4 and 5.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.model

enum class MyFilesCategoryType(val type: Int) {
    Audio(4),
    Document(5)
}
