/*
 * Holds shared constants: a log tag, intent action strings, package and component exclusion lists,
 * and one version flag. The flag is worked out once, when the class loads, by calling the
 * container version API through reflection. Every other value here is a fixed literal.
 */
package com.samsung.knox.securefolder.setupwizard;

import com.samsung.android.knox.reflection.KnoxContainerVersionReflection;

import java.lang.reflect.InvocationTargetException;

public class SetupWizardConfig {
    /** Used to identify the caller of that log tag. */
    public static final String TAG = "SecureFolderSetupWizard";
    /**
     * This is false by default. Only the static block can set it to true, and it stays false if
     * that block throws.
     */
    public static boolean KNOX_VERSION_POST_ZERO = false;
    public static final String KNOX_SETUPWIZARD_START_REQUEST = "com.sec.knox.start.SETUP_WIZARD";
    public static final String KNOX_SETUPWIZARD_KILL_REQUEST = "com.sec.knox.kill.SETUP_WIZARD";
    public static final String KNOX_SETUPWIZARD_DIED_REQUEST= "com.sec.knox.died.SETUP_WIZARD";
    public static final String KNOX_SETUPWIZARD_STUB_APPROVAL = "com.sec.knox.approvedcaller";


    static {
        try {
            // compare returns zero or more when the running container version is at least the
            // named 2.4.0 constant, and the flag is true in that case. Any reflection failure is
            // printed and leaves the flag false.
            KNOX_VERSION_POST_ZERO = KnoxContainerVersionReflection.compare(KnoxContainerVersionReflection.get("KNOX_CONTAINER_VERSION_2_4_0")) >= 0 ? true : false;
        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole packages, given by package name alone, with no component names.
     */
    public static final String[] excludedPackages = {
            "com.android.settings",
            "com.samsung.knox.securefolder.setupwizard",
            "com.sec.knox.containeragent2",
            "com.android.mms",
            "com.sec.knox.setupwizardstub",
            "com.sec.chaton",
            "com.sec.pcw",
            "com.google.android.gm",
            "com.google.android.apps.docs",
            "com.google.android.talk",
    };

    /**
     * Each row is a pair: the package name first, then the fully qualified component class. A
     * nested class uses '$', as in Settings$WifiApSettingsActivity.
     */
    public static final String[][] excludedComponents = {
            {"com.sec.android.gallery3d", "com.sec.android.gallery3d.app.LockScreen"},
            {"com.sec.android.gallery3d", "com.sec.android.gallery3d.app.BothScreen"},
            {"com.android.contacts", "com.sec.android.app.contacts.RecntcallEntryActivity"},
            {"com.samsung.android.contacts", "com.android.dialer.DialtactsActivity"},
            {"com.android.contacts", "com.android.dialer.DialtactsActivity"},
            {"com.samsung.contacts", "com.android.dialer.DialtactsActivity"},
            {"com.android.contacts", "com.android.contacts.activities.DialtactsActivity"},
            {"com.sec.android.app.sbrowser", "com.sec.android.app.sbrowser.firefox.FxAccountAuthenticatorService"},
            {"com.android.settings", "com.android.settings.widget.DualsimWidget"},
            {"com.android.settings", "com.android.settings.powersavingmode.ConnectivityLocationWidgetProvider"},
            {"com.google.android.gm", "com.google.android.gm.widget.GoogleMailWidgetProvider"},
            {"com.google.android.gm", "com.google.android.gm.CreateShortcutActivityGoogleMail"},
            {"com.android.nfc", "com.android.nfc.BeamShareActivity"},
            {"com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"},
            {"com.android.settings", "com.android.settings.Settings"},
            {"com.android.settings", "com.android.settings.GridSettings"},
            {"com.android.settings", "com.android.settings.CryptKeeper"},
            {"com.android.settings", "com.android.settings.accessibilitywidget.AccessibilityEasyWidgetProviderAssistiveLight"},
            {"com.android.settings", "com.android.settings.accessibilitywidget.AccessibilityWidgetProviderAssistiveLight"},
            {"com.android.settings", "com.android.settings.accessibilitywidget.AccessibilityWidgetProviderMobileHotspot"},
            {"com.android.settings", "com.android.settings.Settings$WifiApSettingsActivity"},
            {"com.android.settings", "com.android.settings.TetherSettings"},
            {"com.android.settings", "com.android.settings.Settings$TetherSettingsActivity2"},
            {"com.android.settings", "com.android.settings.wifi.connectionhandler.WifiConnectionHandlerActivity"},
            {"com.android.settings", "com.android.settings.search.ValueTrackerActivity"},
            {"com.android.settings", "com.android.settings.widget.DCMHomeSettingsWidgetProvider"},
            {"com.android.settings", "com.android.settings.widget.HomeSettingsWidget"},
            {"com.samsung.android.contacts", "com.samsung.contacts.picker.CloudShareRedirectActivity"},
            {"com.google.android.gms", "com.google.android.gms.tapandpay.hce.service.TpHceService"},
    };

    /**
     * Same package and class pair layout as excludedComponents. Both of these rows also appear in
     * that larger list.
     */
    public static final String[][] excludedComponents_noncom = {
            {"com.android.settings", "com.android.settings.TetherSettings"},
            {"com.android.settings", "com.android.settings.Settings$TetherSettingsActivity2"},
    };

    /**
     * Package names only. It currently has a single entry.
     */
    public static final String[] OwnerPkgstobeKilled = {
            "com.android.settings",
    };
}
