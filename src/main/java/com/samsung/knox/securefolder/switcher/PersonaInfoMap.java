/*
 * Keeps the Secure Folder launcher entry in step with the container user: updateEnabledState
 * enables or disables a switcher activity and a shortcut stub activity through PackageManager,
 * then calls addShortcut or delShortcut, which broadcast launcher install or uninstall requests.
 * Both shortcut methods pick a display name the same way, from the container through reflection,
 * then a launcher activity label, then a string resource, and for kind 3 both send a launch intent
 * aimed at the stub activity. The static user id returned by getB2cKnoxUser decides whether
 * components are enabled or disabled. The remaining helpers read and write int values in private
 * SharedPreferences.
 */
package com.samsung.knox.securefolder.switcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.reflection.IntentReflection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.reflection.ServiceManagerReflection;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class PersonaInfoMap {
    /**
     * Kind value for Secure Folder; the literal 3 tested against knox in the methods below is this
     * value.
     */
    static final int B2CKNOX = 3;
    static final String TAG = "SecurePersonaInfoMap";
    static final int VER_OF_SHORTCUT = 2;
    /**
     * Values of 0 or less let updateEnabledState disable the components, and only 150 to 160 let
     * it enable them.
     */
    private static int b2cknox_userid = 0;
    static int shortcutPref = 1;

    public static int getB2cKnoxUser() {
        Log.d(TAG, "getB2cKnoxUser() " + b2cknox_userid);
        return b2cknox_userid;
    }

    /**
     * reset forces the disable path whatever the user id. Returns early on a null context, when
     * kiosk mode is active, or when knox is not 3; reflection errors and unknown components are
     * printed and end the method.
     */
    private static void updateEnabledState(Context ctx, int knox, boolean reset) {
        Log.d(TAG, "secureupdateEnabledState() " + knox);
        if (ctx == null) {
            return;
        }
        SemPersonaManager mPersona;
        int userid = 0;
        int stub_comp_enabled = 0;
        int flag = 0;
        String packagename = null;
        ComponentName activity = null;
        ComponentName stubcomp = null;
        PackageManager pm = ctx.getPackageManager();
        try {
            mPersona = (SemPersonaManager) ctx.getSystemService("persona");
            if (mPersona != null) {
                if (SemPersonaManager.isKioskModeEnabled(ctx)) {
                    Log.d(TAG, "updateEnabledState -- Do not create shortcut as kiosk container exists on device!!!");
                    return;
                }
                // Only kind 3 fills in the switcher package, read by reflection and used only to
                // log its enabled setting, plus the switcher and stub activities.
                if (knox == 3) {
                    packagename = SemPersonaManagerReflection.getStringFieldValue("KNOX_SWITCHER_PKG");
                    activity = new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.switcher.SwitchSfActivity");
                    stubcomp = new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.switcher.SecureFolderShortcutActivity");
                    userid = b2cknox_userid;
                }
                // For any other kind both keep their defaults, 0 and null, so e.g. knox 1 returns
                // here.
                if (userid == 0 && activity == null) {
                    Log.d(TAG, "updateEnabledState() activity not found " + userid);
                    return;
                }
                // Resolves the current default home activity; its package decides below whether a
                // shortcut is installed.
                ActivityInfo bridgeactivityinfo = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME").resolveActivityInfo(pm, 0);
                if (knox == 3) {
                    Log.d(TAG, "Here is b2c knox " + userid);
                    int enabled_mask = pm.getApplicationEnabledSetting(packagename);
                    int comp_enabled = pm.getComponentEnabledSetting(activity);
                    // If the stub component is unknown, the exception is swallowed and
                    // stub_comp_enabled stays 0, which the check below treats like the default
                    // state.
                    try {
                        stub_comp_enabled = pm.getComponentEnabledSetting(stubcomp);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "It doesn't need stub component");
                    }
                    // Enabled-state values are the PackageManager constants 0 default, 1 enabled,
                    // 2 disabled, and the third argument 1 is DONT_KILL_APP. With reset, or a user
                    // id of 0 or less while the switcher activity is enabled, both components are
                    // disabled and delShortcut asks the launcher to remove the shortcut.
                    if ((userid <= 0 && comp_enabled == 1) || reset) {
                        pm.setComponentEnabledSetting(activity, 2, 1);
                        pm.setComponentEnabledSetting(stubcomp, 2, 1);
                        delShortcut(ctx, knox);
                    } else {
                        // Enabling happens only for user ids 150 to 160 inclusive and only while
                        // the switcher activity is not enabled; e.g. user id 150 with comp_enabled
                        // 0 enables it, while comp_enabled 1 changes nothing. Any other case
                        // changes nothing.
                        if (userid >= 150 && userid <= 160) {
                            if (comp_enabled == 0 || comp_enabled == 2) {
                                Log.d(TAG, "enabled = " + enabled_mask);
                                Log.d(TAG, "comp_enabled = " + comp_enabled);
                                Log.d(TAG, "stub_comp_enabled = " + stub_comp_enabled);
                                pm.setComponentEnabledSetting(activity, 1, 1);
                                // The shortcut is added only when the stub is newly enabled here,
                                // so an already enabled stub means no second install broadcast.
                                if (stub_comp_enabled == 2 || stub_comp_enabled == 0) {
                                    pm.setComponentEnabledSetting(stubcomp, 1, 1);
                                    if (bridgeactivityinfo != null) {
                                        // When the default home belongs to this launcher package,
                                        // flag becomes 1 and the install broadcast is skipped,
                                        // though both components stay enabled.
                                        if (bridgeactivityinfo.packageName.equals("com.kddi.android.auhomelauncher")) {
                                            flag = 1;
                                        }
                                    }
                                    if (flag == 0) {
                                        addShortcut(ctx, knox);
                                    }
                                }
                                Log.d(TAG, "checkB2C() KNOX" + userid + "/" + enabled_mask);
                            }
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (ClassNotFoundException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
        } catch (IllegalArgumentException e5) {
            e5.printStackTrace();
        }
    }

    public static void initialize(Context ctx, int kind, int userid) {
        Log.d(TAG, "secureinitialize()");
    }

    /**
     * Broadcasts a launcher INSTALL_SHORTCUT request for the stub activity. The name comes from
     * the container when the user id is at least 100, else from the label of the first launcher
     * activity matching the stub component, else from sf_app_name; the icon is the container image
     * when it decodes, else the app's icon resource. For kinds other than 3 activity stays null
     * and nothing is sent.
     */
    private static void addShortcut(Context ctx, int knox) {
        SemPersonaManager mPersona = (SemPersonaManager) ctx.getSystemService("persona");
        PackageManager pm = ctx.getPackageManager();
        String extraname = null;
        ComponentName activity = null;
        Intent.ShortcutIconResource iconres = null;
        Bitmap bitmap = null;
        Log.d(TAG, "SecureaddShortcut START");
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        List<ResolveInfo> apps;
        if (knox == 3) {
            try {
                int userId = getB2cKnoxUser();
                activity = new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.switcher.SecureFolderShortcutActivity");
                if (userId >= 100) {
                    extraname = SemPersonaManagerReflection.getContainerName(mPersona, userId, ctx);
                    byte[] mSecureFolderImage = SemPersonaManagerReflection.getContainerIcon(mPersona, userId);
                    // decodeByteArray returns null for bytes it cannot decode, which leads to the
                    // icon-resource fallback below.
                    if (mSecureFolderImage != null) {
                        bitmap = BitmapFactory.decodeByteArray(mSecureFolderImage, 0, mSecureFolderImage.length);
                    }
                }
                if (extraname == null) {
                    Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                    mainIntent.addCategory("android.intent.category.LAUNCHER");
                    mainIntent.setComponent(activity);
                    try {
                        // Queries the package service by reflection with flags and user id 0; only
                        // the first match's label is used.
                        apps = IPackageManagerReflection.queryIntentActivities(ServiceManagerReflection.getService("package"), mainIntent, null, 0, 0);
                        if (apps != null) {
                            if (apps.size() > 0) {
                                extraname = apps.get(0).loadLabel(pm).toString();
                            }
                        }
                    } catch (RemoteException | ClassNotFoundException | SecurityException | IllegalAccessException
                            | IllegalArgumentException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                if (extraname == null) {
                    extraname = ctx.getString(R.string.sf_app_name);
                }
                activity = new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.switcher.SecureFolderShortcutActivity");
            } catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            } catch (SecurityException e3) {
                e3.printStackTrace();
            } catch (IllegalAccessException e4) {
                e4.printStackTrace();
            } catch (IllegalArgumentException e5) {
                e5.printStackTrace();
            } catch (InvocationTargetException e6) {
                e6.printStackTrace();
            }
            // Without a container icon bitmap, fall back to the app's icon resource
            if (bitmap == null) {
                try {
                    // 128 is PackageManager.GET_META_DATA. The icon is passed by resource name
                    // within the Secure Folder package; if the lookup throws, iconres stays null
                    // and the shortcut carries a null icon resource.
                    ApplicationInfo applicationInfo = pm.getApplicationInfo("com.samsung.knox.securefolder", 128);
                    if (applicationInfo == null) {
                        iconres = Intent.ShortcutIconResource.fromContext(ctx, R.drawable.sf_app_icon);
                    } else {
                        Resources myResouces = ctx.getPackageManager().getResourcesForApplication(applicationInfo);
                        Intent.ShortcutIconResource iconres2 = new Intent.ShortcutIconResource();
                        iconres2.packageName = "com.samsung.knox.securefolder";
                        iconres2.resourceName = myResouces.getResourceName(applicationInfo.icon);
                        iconres = iconres2;
                    }
                } catch (PackageManager.NameNotFoundException e7) {
                    e7.printStackTrace();
                } catch (SecurityException e32) {
                    e32.printStackTrace();
                } catch (IllegalArgumentException e52) {
                    e52.printStackTrace();
                }
            }
            // Stores the chosen name, which is still null if a reflection call threw first, under
            // KnoxShortCutName_B2CKNOX in PreferenceManager's store.
            PreferenceManager.setKnoxShortcutName(ctx, "B2CKNOX", extraname);
        }
        try {
            if (activity == null) {
                Log.d(TAG, "addShortcut() activity not found " + knox);
                return;
            }
            shortcut.putExtra("android.intent.extra.shortcut.NAME", extraname);
            // MAIN with category LAUNCHER aimed at the stub component; delShortcut builds the same
            // launch intent for removal.
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").setComponent(activity));
            if (bitmap != null) {
                shortcut.putExtra("android.intent.extra.shortcut.ICON", bitmap);
            } else {
                shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconres);
            }
            // setFlags replaces any flags already on the intent, leaving only foreground delivery.
            shortcut.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            ctx.sendBroadcast(shortcut);
            Log.d(TAG, "SecureaddShortcut END");
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts a launcher UNINSTALL_SHORTCUT request, then a PACKAGE_CHANGED broadcast for the
     * bridge package naming the stub activity as the changed component. The name comes from the
     * container's changed-name record for user ids of at least 100, else the first launcher
     * activity label in the Secure Folder package, else sf_app_name. Reflection failures are
     * printed and end the method, so one thrown before the first sendBroadcast sends nothing.
     */
    private static void delShortcut(Context ctx, int knox) {
        try {
            SemPersonaManager mPersona = (SemPersonaManager) ctx.getSystemService("persona");
            PackageManager pm = ctx.getPackageManager();
            String extraname = null;
            ComponentName activity = null;
            String intentaction = "android.intent.action.PACKAGE_CHANGED";
            // Default changed component for other kinds; kind 3 replaces it with the stub activity
            // name below.
            String changedpkg = SemPersonaManagerReflection.getKNOX_SWITCHER_PKG() + ".SwitchB2bActivityI";
            int i = 0;
            String targetpkg = null;
            String bridgePkg = "com.sec.knox.bridge";
            int flags = 0;
            Log.d(TAG, "delShortcut START");
            Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            if (knox == 3) {
                int userId = getB2cKnoxUser();
                if (userId >= 100) {
                    extraname = SemPersonaManagerReflection.getKnoxNameChangedAsUser(mPersona, userId);
                }
                if (extraname == null) {
                    Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                    mainIntent.addCategory("android.intent.category.LAUNCHER");
                    mainIntent.setPackage("com.samsung.knox.securefolder");
                    try {
                        List<ResolveInfo> apps = IPackageManagerReflection.queryIntentActivities(ServiceManagerReflection.getService("package"), mainIntent, null, 0, 0);
                        if (apps != null) {
                            if (apps.size() > 0) {
                                extraname = apps.get(0).loadLabel(pm).toString();
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (extraname == null) {
                    extraname = ctx.getString(R.string.sf_app_name);
                }
                activity = new ComponentName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.switcher.SecureFolderShortcutActivity");
            }
            shortcut.putExtra("android.intent.extra.shortcut.NAME", extraname);
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").setComponent(activity));
            shortcut.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            ctx.sendBroadcast(shortcut);
            // Carries the changed-component name and list, DONT_KILL_APP and a UID; putExtras
            // copies them before the extras set afterwards, and 5 is only a capacity hint.
            Bundle bundle = new Bundle(5);
            if (knox == 3) {
                changedpkg = "com.samsung.knox.securefolder.switcher.SecureFolderShortcutActivity";
            }
            bundle.putString("android.intent.extra.changed_component_name", changedpkg);
            String[] componentList = new String[1];
            componentList[0] = changedpkg;
            bundle.putStringArray("android.intent.extra.changed_component_name_list", componentList);
            bundle.putBoolean("android.intent.extra.DONT_KILL_APP", true);
            bundle.putInt("android.intent.extra.UID", 1000);
            // Data URI is package:com.sec.knox.bridge; setPackage(null) leaves no package
            // restriction, the UID extra set next replaces the bundle's 1000 with 0, and the user
            // handle extra, whose key is read by reflection, is 0.
            Intent extraintent = new Intent(intentaction, Uri.fromParts("package", bridgePkg, null));
            extraintent.putExtras(bundle);
            extraintent.setPackage(targetpkg);
            extraintent.putExtra("android.intent.extra.UID", flags);
            extraintent.putExtra(IntentReflection.getStringFieldValue("EXTRA_USER_HANDLE"), i);
            extraintent.addFlags(IntentReflection.getFLAG_RECEIVER_REGISTERED_ONLY_BEFORE_BOOT());
            new RuntimeException("It's not exception, just print call stack").fillInStackTrace();
            ctx.sendBroadcast(extraintent);
            Log.d(TAG, "delShortcut END");
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (ClassNotFoundException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
        } catch (IllegalArgumentException e5) {
            e5.printStackTrace();
        } catch (NoSuchMethodException e6) {
            e6.printStackTrace();
        } catch (SecurityException e7) {
            e7.printStackTrace();
        } catch (InvocationTargetException e8) {
            e8.printStackTrace();
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE; returns dv when the key is absent, and SharedPreferences throws
     * ClassCastException when the key holds a non-int value.
     */
    public static int loadPreference(Context context, String settings, String key, int dv) {
        SharedPreferences prefs = getSharedPreferences(context, settings, 0);
        int value = prefs.getInt(key, dv);
        return value;
    }

    /**
     * apply updates memory at once and writes to disk asynchronously, so no write failure is
     * reported.
     */
    public static void savePreference(Context context, String settings, String key, int value) {
        SharedPreferences prefs = getSharedPreferences(context, settings, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static SharedPreferences getSharedPreferences(Context context, String settings, int mode) {
        return context.getSharedPreferences(settings, mode);
    }
}
