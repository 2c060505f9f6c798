/*
 * Fixed package-name lists that decide how Secure Folder handles particular apps: preloaded,
 * browser, hidden, verified, approved and hidden-preload groups. Most lists also have a HashSet
 * form, built from the array when the class initializes, for constant-time membership checks.
 * Static fields initialize from top to bottom, so each array must stay declared above the set
 * built from it.
 */
package com.samsung.knox.securefolder.common;

import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;

import java.util.HashSet;

public class KnoxSettingsConfig {
    /**
     * The first entry is computed by PackageManagerHelper when this class first loads, not written
     * as a literal. This list has no set form, so a membership check here scans the array.
     */
    public static final String[] defaultPreloadedAppsForSecureFolder =
            new String[]{
                    PackageManagerHelper.getCalendarPackageName(),
                    Constants.Packages.CONTACTS,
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
                    "com.samsung.android.app.notes",
            };

    /**
     * The Samsung browser package also appears in the preloaded list above, so one package can
     * belong to both groups.
     */
    public static final String[] defaultHideBrowserPkg =
            new String[]{
                    "com.android.browser",
                    "com.sec.webbrowserminiapp",
                    "com.android.chrome",
                    "com.sec.android.app.sbrowser",
                    "com.android.browser.provider",
            };

    /**
     * This set is built from the array above. Moving it above the array would hand a null array to
     * toHashSet during static initialization.
     */
    public static final HashSet<String> defaultHideBrowserPkgSet =
            CommonUtils.toHashSet(defaultHideBrowserPkg);


    /**
     * Several of these packages also appear in the verified list below, so the two groups overlap.
     */
    public static final String[] defaultHiddenPkgForSecureFolder =
            new String[] {
                    "com.android.settings",
                    "com.sec.knox.switcher",
                    "com.sec.knox.containeragent2",
                    "com.sec.knox.shortcutsms",
                    "com.android.providers.downloads.ui",
                    "com.android.vending",
                    "com.sec.android.app.samsungapps",
                    "com.google.android.googlequicksearchbox",
                    "com.android.systemui",
                    "com.samsung.knox.securefolder",
            };

    public static final HashSet<String> defaultHiddenPkgSet =
            CommonUtils.toHashSet(defaultHiddenPkgForSecureFolder);

    /**
     * Video packages appear here as well as in the approved and hide lists, so the same package
     * can be looked up in several sets.
     */
    public static final String[] defaultVerifiedPkgForSecureFolder =
            new String[] {
                    "com.android.settings",
                    "com.sec.knox.switcher",
                    "com.sec.knox.containeragent2",
                    "com.samsung.everglades.video",
                    "com.samsung.android.video",
                    "com.samsung.android.onlinevideo",
                    "com.sec.knox.shortcutsms",
                    "com.android.providers.downloads.ui",
                    "com.android.vending",
                    "com.google.android.googlequicksearchbox",
                    "com.sec.android.app.samsungapps",
            };

    public static final HashSet<String> defaultVerifiedPkgSet =
            CommonUtils.toHashSet(defaultVerifiedPkgForSecureFolder);

    /**
     * Unlike most lists, this one has no HashSet form, so callers check it by scanning the array.
     */
    public static final String[] defaultApprovedPkgForSecureFolder =
            new String[] {
                    "com.samsung.android.app.music.chn",
                    "com.samsung.everglades.video",
                    "com.samsung.android.video",
                    "com.samsung.android.onlinevideo",
                    "com.google.android.music",
                    "com.microsoft.office.excel",
                    "com.microsoft.office.powerpoint",
                    "com.microsoft.office.word",
            };

    /**
     * "com.google.android.music" is listed twice. Because a HashSet holds each value once, the set
     * has one fewer element than the array has entries.
     */
    public static final String[] hideAppsForSecureFolder =
            new String[] {
                    "com.google.android.music",
                    "com.microsoft.office.excel",
                    "com.microsoft.office.powerpoint",
                    "com.microsoft.office.word",
                    "com.microsoft.office.officehubrow",
                    "com.microsoft.office.officehub",
                    "com.samsung.android.app.music.chn",
                    "com.samsung.everglades.video",
                    "com.google.android.music",
                    "com.samsung.android.video",
                    "com.samsung.android.onlinevideo",
                    "com.android.chrome",
                    "com.google.android.apps.maps", //map
                    "com.samsung.android.spdfnote",
            };

    public static final HashSet<String> hideAppsSet =
            CommonUtils.toHashSet(hideAppsForSecureFolder);

    /**
     * This list holds a single package. It still gets a set so callers can use the same lookup
     * style as for the other lists.
     */
    public static final String[] defaultHiddenPreloadApps =
            new String[] {
                    "com.sec.android.app.music",
            };

    public static final HashSet<String> defaultHiddenPreloadAppsSet =
            CommonUtils.toHashSet(defaultHiddenPreloadApps);

}
