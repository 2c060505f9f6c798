/*
 * Functional interface: any lambda from optional String and Bundle to optional Bundle implements
 * it.
 */
package com.samsung.knox.securefolder.provider.callhelper

import android.os.Bundle

fun interface ContentProviderCallMethod {

    fun call(arg: String?, extras: Bundle?): Bundle?

}
