/*
 * Declares the single operation that updates the customized name.
 */
package com.samsung.knox.securefolder.util

interface CustomizeNameUpdateHelper {
    fun updateCustomizeName()
}
