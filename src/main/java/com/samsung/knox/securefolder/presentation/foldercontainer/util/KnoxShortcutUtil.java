/*
 * Loads app icons for shortcuts and converts drawables to bitmaps. getBadgedIcon resolves an icon
 * for a ResolveInfo step by step. It first tries the activity's icon resource from the app's own
 * resources at the icon density, then the app's default icon, then a CSC icon override. It then
 * applies optional icon-tray packing and finally the badge for the given UserHandle. One instance
 * is shared through getInstance and keeps only the application context and its Resources.
 * Package-manager failures are logged rather than thrown.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.content.pm.SemPackageManagerMembersKt;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.VersionCompat;
import com.samsung.knox.securefolder.db.KnoxSetupWizardDbHelper;
import com.samsung.knox.securefolder.db.ShortCutModel;

/**
 * Util class to load Knox app icons for shortcuts
 */
public class KnoxShortcutUtil {
    private static final String TAG = "[Folder].KnoxShortcutUtil";

    private Context mContext;
    private Resources mRes;
    /**
     * Created lazily under the class lock; the first caller's context is reduced to the
     * application context, and contexts passed in later are ignored.
     */
    private static KnoxShortcutUtil instance;

    private KnoxShortcutUtil(Context context) {
        mContext = context;
        mRes = mContext.getResources();
    }

    public static synchronized KnoxShortcutUtil getInstance(Context context) {
        if (instance == null)
            instance = new KnoxShortcutUtil(context.getApplicationContext());
        return instance;
    }

    /**
     * Tray packing depends on the after_zero boolean resource, and the result goes through
     * getUserBadgedIcon even when dr is still null.
     */
    public Drawable getBadgedIcon(ResolveInfo resolveInfo,
                                  UserHandle user) {
        // A resource id inside the target package; an id of 0 makes getDrawableForDensity throw
        // NotFoundException, which falls back to loadIcon.
        int iconId = resolveInfo.activityInfo.getIconResource();
        Drawable dr = null;
        Resources resources = null;
        ApplicationInfo ai = null;
        PackageManager packageManager = mContext.getPackageManager();
        boolean afterZero = mRes.getBoolean(R.bool.after_zero);
        String packageName = PackageManagerHelper.getCalendarPackageName();
        try {
            // compareTo returning 0 means the names are equal, so this checks whether the activity
            // belongs to the calendar package.
            if (packageName.compareTo(
                    resolveInfo.activityInfo.packageName) == 0) {
                ai = packageManager.getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
            } else {
                ai = packageManager.getApplicationInfo(
                        resolveInfo.activityInfo.packageName,
                        PackageManager.GET_META_DATA);
            }

            if (ai != null) {
                // The calendar's resources are only read in desktop mode
                if (!((packageName
                        .compareTo(resolveInfo.activityInfo.packageName) == 0)
                        && !DesktopModeHelper.isDesktopMode())) {
                    try {
                        resources = packageManager.getResourcesForApplication(ai);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, "Exception : " + e.getMessage());
                    }
                }

                // Stays null for the calendar outside desktop mode, or when the resources could
                // not be loaded, so the loadIcon fallback below applies.
                if (resources != null) {
                    try {
                        dr = resources.getDrawableForDensity(iconId,
                                com.samsung.knox.securefolder.common.util.display.Utils.getIconDensity(mContext));
                    } catch (Resources.NotFoundException nfe) {
                        Log.e(TAG, "Exception : " + nfe.getMessage());
                        dr = ai.loadIcon(packageManager);
                    }
                }
                // Covers both a skipped resource lookup and one that produced no drawable.
                if (dr == null)
                    dr = ai.loadIcon(packageManager);
                if (dr != null) {
                    // Prefer the CSC icon of the activity when one is available
                    Drawable cscIcon = SemPackageManagerMembersKt.semGetCscPackageItemIcon(mContext.getPackageManager(), resolveInfo.activityInfo.name);
                    // The activity-name lookup takes precedence; the package-name lookup runs only
                    // when it finds nothing.
                    if (cscIcon == null)
                        cscIcon = SemPackageManagerMembersKt.semGetCscPackageItemIcon(mContext.getPackageManager(), resolveInfo.activityInfo.packageName);
                    if (cscIcon != null)
                        dr = cscIcon;
                }
            }
        } catch (SecurityException|IllegalArgumentException|PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        // Tray packing applies only when after_zero is true and an icon exists, and only to
        // packages that semShouldPackIntoIconTray accepts.
        if (afterZero && dr != null) {
            if (VersionCompat.SEP_90) {
                if (SemPackageManagerMembersKt.semShouldPackIntoIconTray(packageManager, resolveInfo.activityInfo.packageName))
                    dr = SemPackageManagerMembersKt.semGetDrawableForIconTray(packageManager, dr, 1);
            } else {
                // Only this path catches exceptions from the tray calls; on failure the unpacked
                // icon is kept.
                try {
                    if (SemPackageManagerMembersKt.semShouldPackIntoIconTray(mContext.getPackageManager(), resolveInfo.activityInfo.packageName))
                        dr = SemPackageManagerMembersKt.semGetDrawableForIconTray(packageManager, dr, 1);
                } catch (SecurityException|IllegalArgumentException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
            }
        }

        return packageManager.getUserBadgedIcon(dr, user);
    }

    private long insertAppInfo(KnoxAppInfo info) {
        long returnValue = -1;
        long uniqueCheckValue = 0;
        ShortCutModel model = new ShortCutModel();
        model.personaId = info.mPersonaId;
        model.packageName = info.mPkgName;
        model.shortcutName = info.activityName;
        model.order = info.position;
        model.icon = KnoxShortcutUtil.drawableToBitmap(info.mIcon);
        model.badgeCount = -1;
        model.appName = info.mName;
        model.removeableFlag = info.removeableFlag;

        KnoxSetupWizardDbHelper insertDB = KnoxSetupWizardDbHelper.getInstance(mContext);
        uniqueCheckValue = insertDB.checkDuplicatedShortcut(model);
        returnValue = insertDB.createShortcut(model);

        if (uniqueCheckValue == -1) {
            return -1;
        } else {
            return returnValue;
        }
    }

    private void modifyAppInfo(KnoxAppInfo info) {
        ShortCutModel model = new ShortCutModel();
        model.personaId = info.mPersonaId;
        model.packageName = info.mPkgName;
        model.shortcutName = info.activityName;
        model.icon = KnoxShortcutUtil.drawableToBitmap(info.mIcon);
        model.badgeCount = -1;
        model.appName = info.mName;
        model.removeableFlag = info.removeableFlag;
        KnoxSetupWizardDbHelper.getInstance(mContext).modifyShortcut(model);
    }

    /**
     * Returns the drawable's own Bitmap when it is a BitmapDrawable. Otherwise it draws the
     * drawable into a new ARGB_8888 bitmap of its intrinsic size. The drawable must be non-null. A
     * drawable with no intrinsic size reports -1, which makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap shortcutBitmap;
        if (drawable instanceof BitmapDrawable) {
            shortcutBitmap =  ((BitmapDrawable)drawable).getBitmap();
        } else {
            shortcutBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shortcutBitmap);
            // Bounds must match the canvas, or the drawable would paint at whatever bounds it had
            // before.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return shortcutBitmap;
    }
}
