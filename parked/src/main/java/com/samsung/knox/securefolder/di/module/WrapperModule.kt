/*
 * Builds a Koin module that binds each wrapper interface to the definition object that constructs
 * it, so consumers resolve wrappers through Koin instead of creating them.
 */
package com.samsung.knox.securefolder.di.module

import org.koin.core.module.Module
import org.koin.dsl.module

class WrapperModule : SecureFolderKoinModule {
    override fun getModule(): Module = module {
        // single caches the first instance for the container's lifetime, and this and the next
        // line are the only shared instances here.
        single(definition = UserHandleWrapperDefinition)
        single(definition = SfwAmWrapperDefinition)
        // factory runs its definition on every resolution, so each caller gets a fresh instance.
        factory(definition = SfwPmWrapperDefinition)
        factory(definition = SfwSettingsWrapperDefinition)
        factory(definition = EnterpriseKnoxManagerWrapperDefinition)
        factory(definition = SfwSemRCMWrapperDefinition)
        factory(definition = SfwTrustManagerWrapperDefinition)
        factory(definition = SfwUmWrapperDefinition)
        factory(definition = SfwLockPatternUtilsWrapperDefinition)
        factory(definition = SfwContentProviderWrapperDefinition)
        factory(definition = FloatingFeatureWrapperDefinition)
        factory(definition = SfwEnterpriseDeviceManagerDefinition)
        factory(definition = SfwContentResolverWrapperDefinition)
        factory(definition = SfwKeyguardManagerWrapperDefinition)
        factory(definition = SemDesktopModeManagerWrapperDefinition)
        factory(definition = SemClipboardManagerWrapperDefinition)
        factory(definition = SfwAutoFillServiceWrapperDefinition)
        factory(definition = SfwEnvironmentWrapperDefinition)
    }
}
