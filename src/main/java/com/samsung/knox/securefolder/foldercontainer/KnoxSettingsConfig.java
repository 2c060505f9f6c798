/*
 * Holds fixed package-name lists that decide how apps are treated in the secure folder: which apps
 * are preloaded, hidden, verified, approved or hidden as browsers. Each list is a public static
 * array, and six of the eight also get a HashSet built by CommonUtils.toHashSet for fast
 * membership tests. Every value is fixed when the class is first loaded. MultiSelectManager reads
 * the preloaded list so those apps are never offered for disabling or removal.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.ComponentName;

import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.util.HashSet;

public class KnoxSettingsConfig {

    /**
     * Its first two entries are resolved once, at class load, by passing a feature key and a
     * default package name to Utils.getFloatingPackageName. The rest are literal package names.
     * checkAppFlag builds its own set from this array and gives any system app found here
     * removeableFlag 1, so it can be neither disabled nor uninstalled.
     */
    public static final String[] defaultPreloadedAppsForSecureFolder = { 
        Utils.getFloatingPackageName("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", "com.android.calendar"),
        Utils.getFloatingPackageName("SEC_FLOATING_FEATURE_CONTACTS_CONFIG_PACKAGE_NAME", "com.android.contacts"),
        "com.sec.android.app.sbrowser", 
        "com.samsung.android.app.music.chn", 
        "com.samsung.everglades.video",
        "com.sec.android.app.samsungapps", 
        "com.android.email", 
        "com.samsung.android.email.ui",
        "com.samsung.android.email.provider", 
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
    };
    /**
     * Browser packages, also kept as a set below for lookups by package name.
     */
    public static final String[] defaultHideBrowserPkg = {
        "com.android.browser", 
        "com.sec.webbrowserminiapp", 
        "com.android.chrome",
        "com.sec.android.app.sbrowser", 
        "com.android.browser.provider"
    };
    public static final HashSet<String> defaultHideBrowserPkgSet = CommonUtils.toHashSet(defaultHideBrowserPkg);

    /**
     * Package names hidden in the secure folder by default. The secure folder's own package is
     * included in this list.
     */
    public static final String[] defaultHiddenPkgForSecureFolder = { 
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
    };
    public static final HashSet<String> defaultHiddenPkgSet = CommonUtils.toHashSet(defaultHiddenPkgForSecureFolder);

    /**
     * An empty array, so no component is listed by default, but callers can still test membership
     * through the matching set.
     */
    public static final ComponentName[] defaultHiddenComponentsForSecureFolder = new ComponentName[0];
    public static final HashSet<ComponentName> defaultHiddenComponentsSet = CommonUtils.toHashSet(defaultHiddenComponentsForSecureFolder);
    
    /**
     * Package names treated as verified by default. Several of them also appear in the hidden list
     * above.
     */
    public static final String[] defaultVerifiedPkgForSecureFolder = {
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
        "com.sec.android.app.samsungapps" 
    };
    public static final HashSet<String> defaultVerifiedPkgSet = CommonUtils.toHashSet(defaultVerifiedPkgForSecureFolder);
    
    /**
     * Approved packages are kept only as an array. No set is built from this list, unlike its
     * neighbours.
     */
    public static final String[] defaultApprovedPkgForSecureFolder = { 
        "com.samsung.android.app.music.chn", 
        "com.samsung.everglades.video",
        "com.samsung.android.video",
        "com.samsung.android.onlinevideo",
        "com.google.android.music",
        "com.microsoft.office.excel",
        "com.microsoft.office.powerpoint",
        "com.microsoft.office.word" 
    };
        
    /**
     * Packages to hide in the secure folder, with a set built below for lookups.
     */
    public static final String[] hideAppsForSecureFolder = {
        "com.google.android.music",
        "com.microsoft.office.excel",
        "com.microsoft.office.powerpoint",
        "com.microsoft.office.word",
        "com.microsoft.office.officehubrow",
        "com.samsung.android.app.music.chn",
        "com.samsung.everglades.video",
        "com.google.android.music",
        "com.samsung.android.video",
        "com.samsung.android.onlinevideo",
        "com.android.chrome",
        "com.samsung.android.spdfnote"
    };
    public static final HashSet<String> hideAppsSet = CommonUtils.toHashSet(hideAppsForSecureFolder);
    
    /**
     * Preloaded packages that are hidden by default. The list holds a single entry.
     */
    public static final String[] defaultHiddenPreloadApps = { "com.sec.android.app.music" };
    public static final HashSet<String> defaultHiddenPreloadAppsSet = CommonUtils.toHashSet(defaultHiddenPreloadApps);
}
