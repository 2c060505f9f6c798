/*
 * Reads CSC feature strings through one SemCscFeature instance, fetched lazily on first use and
 * then reused.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

import com.samsung.android.feature.SemCscFeature

class SemCscFeatureWrapperImpl : SemCscFeatureWrapper {
    private val semCscFeature: SemCscFeature by lazy { SemCscFeature.getInstance() }

    override fun getString(tag: String): String = semCscFeature.getString(tag)
}
