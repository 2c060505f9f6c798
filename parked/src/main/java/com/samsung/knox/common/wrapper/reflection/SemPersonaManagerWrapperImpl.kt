/*
 * Implements the empty interface and holds a SemPersonaManager reference that Koin injects on
 * first access.
 */
package com.samsung.knox.common.wrapper.reflection

import com.samsung.android.knox.SemPersonaManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SemPersonaManagerWrapperImpl : SemPersonaManagerWrapper, KoinComponent {
    private val personaManager by inject<SemPersonaManager>()
}
