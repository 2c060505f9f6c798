/*
 * Implements the empty HeaderTitleText interface and holds a StringHelper that Koin resolves
 * lazily on first access.
 */
package com.samsung.knox.securefolder.launcher.addapps.util

import com.samsung.knox.securefolder.common.util.StringHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HeaderTitleTextImpl : HeaderTitleText, KoinComponent {
    private val stringHelper: StringHelper by lazy { get<StringHelper>() }
}
