/*
 * Collects the utility bindings into one Koin module, and each entry hands construction to a
 * definition object whose return type sets the bound type. Most entries are factories, so every
 * lookup builds a new object. Two are singles, and the four SpanCount bindings are told apart only
 * by qualifier.
 */
package com.samsung.knox.securefolder.di.module

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class UtilModule : SecureFolderKoinModule {
    /**
     * Each call builds a fresh Module instance that holds the same set of definitions.
     */
    override fun getModule(): Module = module {
        factory(definition = CscParserDefinition)
        factory(definition = DemoModeCheckUtilDefinition)
        factory(definition = DeviceUtilDefinition)
        factory(definition = NameUtilDefinition)
        factory(definition = RCPChangeSynchronizerDefinition)
        factory(definition = CryptographyUtilDefinition)
        factory(definition = SmartSwitchUtilDefinition)
        factory(definition = PackageUtilDefinition)
        factory(definition = ReceiverUtilDefinition)
        factory(definition = CustomizeUtilDefinition)
        factory(definition = AppChooserUtilDefinition)
        // Several SpanCount implementations are bound, so each one needs its own qualifier
        factory(named<com.samsung.knox.securefolder.common.util.spancount.AppChooserSpanCount>(), definition = AppChooserSpanCountDefinition)
        factory(named<com.samsung.knox.securefolder.common.util.spancount.SearchSpanCount>(), definition = SearchSpanCountDefinition)
        factory(named<com.samsung.knox.securefolder.common.util.spancount.CustomizeColorSpanCount>(), definition = CustomizeColorSpanCountDefinition)
        factory(named<com.samsung.knox.securefolder.common.util.spancount.CustomizeIconSpanCount>(), definition = CustomizeIconSpanCountDefinition)
        // These are the only two singles: Koin creates each instance once and hands the same
        // object to every consumer, so any state inside them is shared.
        single(definition = SfwDesktopModeHelperDefinition)
        single(definition = SALoggingUtilDefinition)
        factory(definition = PackagePolicyUtilDefinition)
        factory(definition = MediaStoreUtilDefinition)
        factory(definition = SamsungAccountUtilDefinition)
    }
}
