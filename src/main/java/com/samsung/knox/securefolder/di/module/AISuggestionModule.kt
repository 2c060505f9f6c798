/*
 * Binds the three smart-tip interfaces to their implementations in one Koin module, so callers ask
 * for SmartTipManager, SmartTipUtil or SmartTipTypeChooser by interface type alone.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.aiSuggestion.SmartTipManager
import com.samsung.knox.securefolder.launcher.aiSuggestion.SmartTipManagerImpl
import com.samsung.knox.securefolder.launcher.aiSuggestion.SmartTipTypeChooser
import com.samsung.knox.securefolder.launcher.aiSuggestion.SmartTipTypeChooserImpl
import com.samsung.knox.securefolder.launcher.aiSuggestion.SmartTipUtil
import com.samsung.knox.securefolder.launcher.aiSuggestion.SmartTipUtilImpl

import org.koin.core.module.Module
import org.koin.dsl.module

class AISuggestionModule : SecureFolderKoinModule {
    override fun getModule(): Module {
        return module {
            // Because this is a factory rather than a single, each injection builds a new
            // instance, so callers share no state through Koin.
            factory<SmartTipManager> {
                SmartTipManagerImpl()
            }

            factory<SmartTipUtil> {
                SmartTipUtilImpl()
            }

            factory<SmartTipTypeChooser> {
                SmartTipTypeChooserImpl()
            }
        }
    }
}
