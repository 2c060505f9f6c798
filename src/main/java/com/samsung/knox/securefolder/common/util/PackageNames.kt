package com.samsung.knox.securefolder.common.util

import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Package lists for the app chooser and the package policy checks. Preloaded and default hidden
 * packages are the app's own lists; MDM and invalid (excluded) packages come from the persona
 * framework. Each instance reads the device configuration when it is built.
 */
class PackageNames : KoinComponent {

    /**
     * The calendar package is configured per device; an empty value falls back to the AOSP one.
     */
    private val calendarPackageName: String =
        get<FloatingFeatureWrapper>().getString("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME")
            .ifEmpty { "com.android.calendar" }

    val defaultPreloadedPackages: Array<String> = arrayOf(
        calendarPackageName,
        get<ContactNameUtil>().contactPackageName,
        "com.sec.android.app.sbrowser",
        "com.samsung.android.app.music.chn",
        "com.samsung.everglades.video",
        "com.sec.android.app.samsungapps",
        "com.android.email",
        "com.samsung.android.email.ui",
        "com.sec.android.gallery3d",
        "com.sec.android.app.camera",
        "com.sec.android.app.myfiles",
        "com.infraware.polarisviewer",
        "com.infraware.polarisoffice",
        "com.sec.knox.containeragent2",
        "com.android.settings",
        "com.samsung.android.app.pinboard",
        "com.samsung.android.snote",
        "com.sec.android.quickmemo",
        "com.samsung.android.app.notes"
    )

    val defaultHiddenPackagesForSecureFolder: Array<String> = arrayOf(
        "com.android.settings",
        "com.sec.knox.switcher",
        "com.sec.knox.containeragent2",
        "com.sec.knox.shortcutsms",
        "com.android.providers.downloads.ui",
        "com.android.vending",
        "com.sec.android.app.samsungapps",
        "com.google.android.googlequicksearchbox",
        "com.android.systemui",
        "com.samsung.knox.securefolder"
    )

    val mdmPackages: Array<String>
        get() = SemPersonaManager.mdmPackages

    val invalidPackages: Array<String>
        get() = SemPersonaManager.excludedPackages
}
