/*
 * Interface for a call taking a string and a Bundle and returning a Bundle.
 */
package com.samsung.knox.securefolder.common.provider.callhelper

import android.os.Bundle

interface ContentProviderCallMethod {
    fun call(arg: String, bundle: Bundle): Bundle
}
