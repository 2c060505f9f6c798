/*
 * Implements the empty interface and holds a CrossProfileApps reference that Koin injects on first
 * access.
 */
package com.samsung.knox.common.wrapper.reflection

import android.content.pm.CrossProfileApps

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CrossProfileAppsWrapperImpl : CrossProfileAppsWrapper, KoinComponent {
    private val crossProfileApps by inject<CrossProfileApps>()
}
