/*
 * Forwards each property read to SemSystemProperties unchanged. The one-argument get is typed
 * nullable, while the other overloads take a default.
 */
package com.samsung.knox.common.wrapper.android

import android.os.SemSystemProperties

class SemSystemPropertiesWrapperImpl : SemSystemPropertiesWrapper {

    override fun get(key: String): String? = SemSystemProperties.get(key)

    override fun get(key: String, def: String): String = SemSystemProperties.get(key, def)

    override fun getInt(key: String, def: Int): Int = SemSystemProperties.getInt(key, def)
}
