/*
 * Fills the app block of an ad request from the package manager, using the package name the ad
 * service reports; the package name must be set first because the lookup uses it.
 */
package com.samsung.android.mas.internal.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.android.mas.internal.AdServiceInternal;

/** The requesting app: its package, name and version. */
class App {
    private String bundle;
    private String name;
    private String ver;

    void collectAppInfo(final Context context) {
        bundle = AdServiceInternal.getInstance().getPackageName(context);
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(bundle, 0);
            ver = packageInfo.versionName;
            name = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves ver null and uses the package name, such as
            // "com.example.app", as the app's name.
            name = bundle;
        }
    }
}
