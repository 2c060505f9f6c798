/*
 * An action run with a context and a bundle; if the bundle is omitted, Koin fetches one.
 */
package com.samsung.knox.settings.common.preference.event

import android.content.Context
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

interface EventAction: KoinComponent {
    fun start(context: Context, bundle: Bundle = get())
}
