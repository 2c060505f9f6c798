/*
 * A callable event that takes a bundle; if the argument is omitted, Koin resolves one.
 */
package com.samsung.knox.settings.common.preference.event

import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

interface PostProcessingEvent: KoinComponent {
    operator fun invoke(newValue: Bundle = get())
}
