/*
 * Turns a user's launcher activities into the folder's stored shortcut list and draws the icons
 * and count badges shown for those shortcuts. getInstance returns one instance per process, bound
 * to the application context. getAppInfoFromPackageManager filters the activities, matches them
 * against a caller-supplied list and writes the shortcut database through insertAppInfo and
 * modifyAppInfo. Both writers convert icons with drawableToBitmap. It then deletes entries left
 * unmatched and sorts the list by position. getBadgedIcon resolves an activity's icon, may swap it
 * for a CSC icon or an icon-tray version, and adds the user badge; createBadgeDrawable renders a
 * numeric badge bitmap.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import com.samsung.knox.securefolder.common.view.FastBitmapDrawable;
import android.content.pm.SemPackageManagerMembersKt;
import com.samsung.knox.securefolder.common.wrappers.LauncherActivityInfoWrapper;
import android.app.admin.reflection.IDevicePolicyManagerReflection;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.reflection.PackageManagerReflection;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.os.reflection.ServiceManagerReflection;
import android.os.reflection.UserHandleReflection;
import android.util.Log;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.KnoxSettingsConfig;
import com.samsung.knox.securefolder.foldercontainer.db.KnoxSetupWizardDbHelper;
import com.samsung.knox.securefolder.foldercontainer.db.ShortCutModel;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.util.VersionCompat;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KnoxShortcutUtil {
    private static final String TAG = "KnoxShortcutUtil";
    /**
     * Always the application context passed in by getInstance, so the singleton does not keep an
     * Activity alive.
     */
    private Context mContext;
    public static String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
    public static String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Resources of that context, read once, used for the after_zero flag and to wrap bitmaps
     * loaded from the database.
     */
    private  Resources mRes;
    /**
     * Private so that instances only come from getInstance.
     */
    private KnoxShortcutUtil (Context context) {
        mContext = context;
        mRes = mContext.getResources();
    }
    /**
     * Created on the first getInstance call; the Context passed to later calls is ignored.
     */
    private static KnoxShortcutUtil instance = null;

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized KnoxShortcutUtil getInstance(Context context){
        if(instance==null) {
            instance =new KnoxShortcutUtil(context.getApplicationContext());
        }
        return instance;
    }
    /**
     * A BitmapDrawable returns its own backing bitmap rather than a copy; any other drawable is
     * drawn into a new ARGB_8888 bitmap at its intrinsic size. A drawable with no intrinsic size
     * (it reports -1) makes createBitmap throw.
     */
    public static Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty rectangle, so it is stretched over
        // the whole canvas.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
    // For badge drawable in applications
    public static Drawable createBadgeDrawable(Context context, int badgeCount) {
        // The badge's size comes from the background drawable's padding plus the measured text,
        // and is never smaller than the background's own intrinsic size.
        Paint mPaint;
        int contentsWidth, contentsHeight;
        int  diffContentsWidth = 0, diffContentsHeight = 0;
        int sFontSizeDefault;
        Rect mPadding;
        Drawable sBadgeDrawable;

        // Counts of 0 and -1 mean "no badge", and callers get null instead of a drawable.
        if (badgeCount == 0 || badgeCount == -1)
            return null;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        Resources res = context.getResources();
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Newer SEM platforms use the "dream" background and font size, with a separate size in
        // desktop mode; other devices use the older assets.
        if (CommonUtils.isSemAvailable(context) && VersionCompat.SEP_81) {
            if (DesktopModeHelper.isDesktopMode()) {
                sFontSizeDefault = res.getDimensionPixelSize(R.dimen.dex_badge_fontsize_default_dream);
            } else {
                sFontSizeDefault = res.getDimensionPixelSize(R.dimen.badge_fontsize_default_dream);
            }
            sBadgeDrawable = context.getDrawable(R.drawable.noti_badge_dream);
            mPaint.setColor(context.getColor(R.color.white));
        } else {
            sFontSizeDefault = res.getDimensionPixelSize(R.dimen.badge_fontsize_default);
            sBadgeDrawable = context.getDrawable(R.drawable.noti_badge);
            mPaint.setColor(context.getColor(R.color.white));
        }

        mPaint.setTextSize(sFontSizeDefault);

        mPadding = new Rect();
        // The background's padding marks out the text area, so the default content size is the
        // intrinsic size minus the padding, e.g. 40 wide with 8 left and 8 right padding gives 24.
        sBadgeDrawable.getPadding(mPadding);
        int mPaddingLeft = mPadding.left;
        int mPaddingTop = mPadding.top;
        int mPaddingWidth = mPaddingLeft + mPadding.right;
        int mPaddingHeight = mPaddingTop + mPadding.bottom;

        int defaultContentsWidth = sBadgeDrawable.getIntrinsicWidth() - mPaddingWidth;
        int defaultContentsHeight = sBadgeDrawable.getIntrinsicHeight() - mPaddingHeight;

        // The padding rect is reused to hold the text bounds from here on
        String sBadgeString = String.format("%d", badgeCount);
        // getTextBounds measures relative to the baseline, so mPadding.top becomes negative (the
        // text rises above the baseline); the drawText calls below rely on this.
        mPaint.getTextBounds(sBadgeString, 0, sBadgeString.length(), mPadding);
        contentsWidth = mPadding.width();
        contentsHeight = mPadding.height();

        if (CommonUtils.isSemAvailable(context) && VersionCompat.SEP_81) {
            Typeface sBadgeTypeface = Typeface.create("sec-roboto-regular", Typeface.NORMAL);
            mPaint.setTypeface(sBadgeTypeface);
            if (DesktopModeHelper.isDesktopMode()) {
                diffContentsWidth = res.getDimensionPixelSize(R.dimen.dex_badge_margin_width);
                diffContentsHeight = res.getDimensionPixelSize(R.dimen.dex_badge_margin_height);
            } else {
                diffContentsWidth = res.getDimensionPixelSize(R.dimen.badge_margin_width);
                diffContentsHeight = res.getDimensionPixelSize(R.dimen.badge_margin_width);
            }
            // In the newer style any count of two or more digits grows the content by the margins.
            // The older style below widens only for three digits or more.
            if (badgeCount >= 10) {
                contentsWidth += diffContentsWidth;
                contentsHeight += diffContentsHeight;
            }
        } else {
            if (badgeCount >= 100) {
                contentsWidth += res.getDimensionPixelSize(R.dimen.badge_margin_width);
            }

        }

        // Short text still gets the full default shape, e.g. a measured width of 10 against a
        // default of 24 becomes 24.
        if (contentsWidth < defaultContentsWidth)
            contentsWidth = defaultContentsWidth;
        if (contentsHeight < defaultContentsHeight) {
            // Text shorter than the badge is centered vertically.
            mPaddingTop += (defaultContentsHeight - contentsHeight) / 2;
            contentsHeight = defaultContentsHeight;
        }

        // The final size is the content plus the original padding, and the background is stretched
        // to it.
        int mWidth = contentsWidth + mPaddingWidth;
        int mHeight = contentsHeight + mPaddingHeight;
        Bitmap b = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        sBadgeDrawable.setBounds(0, 0, mWidth, mHeight);
        sBadgeDrawable.draw(c);

        if (CommonUtils.isSemAvailable(context) && VersionCompat.SEP_81) {
            // x is the content centre shifted by the left padding. y is half the content height
            // minus half of the negative text top, e.g. height 24 and top -12 gives 12 + 6 = 18;
            // mPaddingTop is not used here.
            c.drawText(sBadgeString, contentsWidth / 2 + mPaddingLeft, contentsHeight / 2 - mPadding.top / 2, mPaint);
        } else {
            // The baseline is the adjusted top padding minus the negative text top, which puts the
            // top of the text at mPaddingTop, e.g. 6 - (-12) = 18.
            c.drawText(sBadgeString, contentsWidth / 2 + mPaddingLeft, mPaddingTop - mPadding.top, mPaint);

        }

        return new FastBitmapDrawable(b);
    }

    /**
     * Loads the activity's icon resource from the app's own resources at the density given by
     * Utils.PkgResCache, falling back to the application icon. A CSC icon replaces it if one
     * exists. When after_zero is set, the icon may be packed into the icon tray, and the user
     * badge is always applied last. If the lookups throw before an icon is found, null is passed
     * to getUserBadgedIcon.
     */
    public Drawable getBadgedIcon(ResolveInfo rInfo, UserHandle user){
        int iconRes = rInfo.activityInfo.getIconResource();
        Drawable original = null;
        Resources resources = null;
        PackageManager pm = mContext.getPackageManager();
        boolean afterZero = mRes.getBoolean(R.bool.after_zero);
        String CalendarPkgName = Utils.getFloatingPackageName(
                "SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", "com.android.calendar");
        try{

            ApplicationInfo appInfo;
            // Both branches look up the same package, because the names are equal in the first
            // branch.
            if(CalendarPkgName.compareTo(rInfo.activityInfo.packageName) == 0){
                appInfo = pm.getApplicationInfo(CalendarPkgName,PackageManager.GET_META_DATA);
            }else {
                appInfo = pm.getApplicationInfo(rInfo.activityInfo.packageName, PackageManager.GET_META_DATA);

            }
            if(appInfo != null){
                // For the calendar package outside desktop mode, resources stay null, so the
                // application icon is used instead of the activity icon.
                if(CalendarPkgName.compareTo(rInfo.activityInfo.packageName) != 0 || DesktopModeHelper.isDesktopMode()){
                    try{
                        resources = pm.getResourcesForApplication(appInfo);
                    }catch(PackageManager.NameNotFoundException e){
                      Log.e(TAG,"Exception : " + e.getMessage());
                    }
                }
                if(resources != null){
                    try{
                        original= resources.getDrawableForDensity(iconRes, Utils.PkgResCache(mContext));
                    }catch(Resources.NotFoundException nfe){
                        Log.e(TAG,"Exception : " + nfe.getMessage());
                        original = appInfo.loadIcon(pm);
                    }
                }
                if(original == null){
                    original = appInfo.loadIcon(pm);
                }
                Drawable dr = null;
                if(original != null){
                    // The CSC lookup is tried by activity class name first and then by package
                    // name, and any non-null result overrides the loaded icon.
                    dr =  SemPackageManagerMembersKt.semGetCscPackageItemIcon(mContext.getPackageManager(), rInfo.activityInfo.name);
                    if(dr == null){
                      dr =  SemPackageManagerMembersKt.semGetCscPackageItemIcon(mContext.getPackageManager(), rInfo.activityInfo.packageName);
                    }
                }
                if(dr != null) original = dr;
            }

        }catch (SecurityException | IllegalArgumentException | PackageManager.NameNotFoundException e){
            Log.e(TAG,"Exception : " + e.getMessage());
        }
        if (afterZero && original != null) {
            // On SEP 9.0 and later the SEM check is called directly; older builds reach it by
            // reflection, and a reflection failure leaves the icon unpacked.
            if (VersionCompat.SEP_90) {
                if (SemPackageManagerMembersKt.semShouldPackIntoIconTray(pm, rInfo.activityInfo.packageName)) {
                    original = SemPackageManagerMembersKt.semGetDrawableForIconTray(pm, original, 1);
                }
            } else {
                try {
                    if (PackageManagerReflection.shouldPackIntoIconTray(pm, rInfo.activityInfo.packageName)) {
                        original = SemPackageManagerMembersKt.semGetDrawableForIconTray(pm, original, 1);
                    }
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException |
                        IllegalArgumentException | InvocationTargetException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
            }

        }
        return pm.getUserBadgedIcon(original, user);
    }

    public Drawable getBadgedIcon(Drawable icon, UserHandle user){
        PackageManager pm = mContext.getPackageManager();
        return pm.getUserBadgedIcon(icon,user);
    }

    /** The user's hidden apps as the database keeps them (negative order). */
    public List<KnoxAppInfo> getHidedAppInfoFromDb(int userId) {
        List<KnoxAppInfo> hidedApps = new ArrayList<KnoxAppInfo>();
        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);
        Cursor c = dbHelper.fetchAllShortcutsHideApps(userId);
        try {
            while (c.moveToNext()) {
                ShortCutModel m = dbHelper.getShortcutInfo(c);
                Drawable icon = (m.icon != null) ? new BitmapDrawable(mRes, m.icon) : null;
                KnoxAppInfo appInfo = new KnoxAppInfo(icon, m.appName, m.packageName, userId, m._id, m.uri,
                        m.badgeCount);
                appInfo.activityName = m.shortcutName;
                hidedApps.add(appInfo);
            }
        } finally {
            // Closed in finally so that a row that fails to map does not leak the cursor.
            c.close();
        }
        return hidedApps;
    }

    /**
     * Reconciles the user's launcher activities with listAppInfo, which is updated in place and
     * returned (a new list if null). On first launch the stored order is rewritten to match
     * launcher order; otherwise existing positions are kept and new apps go to the end. With
     * keepRestoreFlag set, unmatched entries with removeableFlag 5 survive. Any exception is
     * logged and the list is returned as far as it was updated.
     */
    public List<KnoxAppInfo> getAppInfoFromPackageManager(LauncherApps launcherApps, List<KnoxAppInfo> listAppInfo, int currentUserId, boolean isFirstLaunch, boolean keepRestoreFlag) {
        Log.i(TAG, "getAppInfoFromPackageManager() ");
        try{
            if (listAppInfo == null) {
                listAppInfo = new ArrayList<KnoxAppInfo>();
            }

            KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);

            // Counts the activities already processed that are not hidden, in the order the
            // launcher lists them; it is the position used on first launch.
            int order = 0;
            int density = Utils.PkgResCache(mContext);
            UserHandle userHandle = UserHandleReflection.getUserHandle(currentUserId);
            // A null package asks for the launcher activities of every package of that user.
            List<LauncherActivityInfo> apps = launcherApps.getActivityList(null, userHandle);

            boolean isAllowedBrowser = IDevicePolicyManagerReflection.semGetAllowBrowser(
                    ServiceManagerReflection.getService(Context.DEVICE_POLICY_SERVICE), null, currentUserId);

            String tempKey = Integer.toString(currentUserId);

            for (LauncherActivityInfo aInfo : apps) {
                ComponentName componentName = aInfo.getComponentName();
                String app_name = aInfo.getLabel().toString();
                String pkg_name = componentName.getPackageName();
                String className = componentName.getClassName();

                boolean hiddenAppforSecureFolder = false;

                // Activities skipped by this check and the next two are neither inserted nor
                // matched, so any existing entry for them is not marked contained in this pass.
                for (String hsPkg : KnoxSettingsConfig.defaultHiddenPkgForSecureFolder) {
                    if (pkg_name.equals(hsPkg)) {
                        if (!Utils.isFind(mContext, pkg_name)) {
                            hiddenAppforSecureFolder = true;
                        }
                        break;
                    }
                }
                // A component is matched only when both its package and its class name are equal.
                for (ComponentName component : KnoxSettingsConfig.defaultHiddenComponentsForSecureFolder) {
                    if (pkg_name != null
                            && pkg_name.equals(component.getPackageName())
                            && className != null
                            && className.equals(component.getClassName())) {
                        hiddenAppforSecureFolder = true;
                        break;
                    }
                }

                if (hiddenAppforSecureFolder) {
                    continue;
                }


                boolean hidden = false;
                for (String hpPkg : KnoxSettingsConfig.defaultHiddenPreloadApps) {
                    // A preload package is only hidden when it is installed as a system app.
                    if (pkg_name.compareTo(hpPkg) == 0 && CommonUtils.isSystemApp(mContext, hpPkg)) {
                        hidden = true;
                        KnoxLog.i(TAG, "hidden  hpPkg : " + hpPkg);
                        break;
                    }
                }

                if(hidden){
                    continue;
                }
                // Unlike the checks above, this does not skip the app: it is still stored, but
                // with position -1, kept out of the list, and it does not advance order.
                for (String hpPkg : KnoxSettingsConfig.hideAppsForSecureFolder) {
                    if (pkg_name.compareTo(hpPkg) == 0) {
                        hidden = true;
                        KnoxLog.i(TAG, "hidden  hpPkg : " + hpPkg);
                        break;
                    }
                }


                // When device policy disallows the browser, the listed browser packages are
                // skipped entirely.
                if (!isAllowedBrowser) {
                    boolean find = false;
                    for (String gPkg : KnoxSettingsConfig.defaultHideBrowserPkg) {
                        if (pkg_name.compareTo(gPkg) == 0) {
                            find = true;
                        }
                    }

                    //execluding browsers.
                    if (find) {
                        continue;
                    }
                }

                // A new entry starts with database id 0 and badge count -1, meaning no badge.
                KnoxAppInfo appInfo = new KnoxAppInfo(null, app_name, pkg_name, currentUserId, 0, null, -1);

                appInfo.activityName = aInfo.getName();
                appInfo.removeableFlag = Utils.getRemoveableFlag(mContext, aInfo.getApplicationInfo());
                appInfo.addibleFlag = 4;

                KnoxLog.i(TAG, "order: " + order);

                Drawable icon;

                int i = 0;
                if (listAppInfo != null) {

                    icon = LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(aInfo, density);

                    // Check the modified information included in the applist
                    for (; i < listAppInfo.size(); i++) {
                        KnoxAppInfo kInfo = listAppInfo.get(i);
                        if (kInfo.mPkgName.equals(pkg_name) && kInfo.activityName.equals(appInfo.activityName)) {
                            if (isFirstLaunch) {
                                // update order info
                                ShortCutModel mModel = new ShortCutModel();
                                mModel._id = (int)kInfo.mDbId;
                                mModel.personaId = currentUserId;
                                dbHelper.updateShortCutOrder(mModel, order);
                                appInfo.position = order;
                                KnoxLog.i(TAG, "" + currentUserId + " updateShortCutOrder: " + mModel._id + " " + app_name + " " + order);
                            } else {
                                appInfo.position = kInfo.position;
                            }
                            appInfo.mDbId = kInfo.mDbId;
                            appInfo.mBadgeCount = kInfo.mBadgeCount;
                            appInfo.setIcon(icon);
                            appInfo.isContained = true;


                            modifyAppInfo(appInfo); // Update Shortcut

                            listAppInfo.set(i, appInfo); // Refresh ArrayList
                            KnoxLog.i(TAG, "" + currentUserId + " modifyAppInfoListFromPkg: " + appInfo.mDbId + " " + app_name + " " + kInfo.position);
                            break;
                        }
                    }
                }

                // i reaching the list size means the loop found no matching entry.
                if (listAppInfo == null || i == listAppInfo.size()) {
                    // New App Shortcut
                    icon = LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(aInfo, density);

                    appInfo.setIcon(icon);
                    // For example, on a later launch with 12 listed entries a new app gets
                    // position 12 and sorts last.
                    if (hidden) {
                        appInfo.position = -1;
                    }else if (isFirstLaunch) {
                        appInfo.position = order;
                    }else {
                        appInfo.position = listAppInfo.size();
                    }
                    appInfo.isContained = true;
                    // insertAppInfo returns -1 when its duplicate check fires, and such an app is
                    // then left out of the list.
                    appInfo.mDbId = insertAppInfo(appInfo); // Insert Shortcut
                    // Apps hidden for Secure Folder are stored but not listed
                    if (!hidden && appInfo.mDbId != -1) {
                        listAppInfo.add(appInfo);
                    }
                    KnoxLog.i(TAG, "" + currentUserId + " insertAppInfoListFromPkg: " + appInfo.mDbId + " " + app_name + " " + appInfo.position);
                }

                if (!hidden) order++;
            }

            // Only logs the stored first-launch preference; nothing here reads or changes it.
            Log.i(TAG, "savePref key/isFirstLaunch: " + tempKey + PrefsUtils.loadPreference(mContext, "FOLDER_FIRST_LAUNCH", tempKey, true));

            // Delete the shortcut that does not exist.
            for (int idx = 0; idx < listAppInfo.size(); idx++) {
                KnoxAppInfo kInfo = listAppInfo.get(idx);
                // Entries not marked contained in this pass are removed from both the list and the
                // database. The index steps back after a removal so that the next element is not
                // skipped.
                if (!kInfo.isContained) {
                    if (!keepRestoreFlag || kInfo.removeableFlag != 5) {
                        listAppInfo.remove(idx);
                        // Deleted from DB as well
                        dbHelper.deleteShortcut(kInfo.mPersonaId, kInfo.mDbId);
                        idx--;
                    }
                }
            }

            // Sort by position
            Collections.sort(listAppInfo, new Comparator<KnoxAppInfo>() {
                @Override
                public int compare(KnoxAppInfo k1, KnoxAppInfo k2) {
                   return Integer.compare(k1.position, k2.position);
                }
            });
        }catch(Exception e){
            Log.e(TAG,"Exception : " + e.getMessage());
        }
        return listAppInfo;
    }

    /**
     * Stores a new shortcut row with no badge and returns its id. createShortcut runs in every
     * case, but when checkDuplicatedShortcut returns -1 the returned id is replaced by -1.
     */
    private long insertAppInfo(KnoxAppInfo aInfo) {
        ShortCutModel scModel = new ShortCutModel();
        scModel.personaId = aInfo.mPersonaId;
        scModel.packageName = aInfo.mPkgName;
        scModel.shortcutName = aInfo.activityName;
        scModel.order = aInfo.position;
        scModel.icon = drawableToBitmap(aInfo.mIcon);
        scModel.badgeCount = -1;
        scModel.appName = aInfo.mName;
        scModel.removeableFlag = aInfo.removeableFlag;

        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);
        boolean isDup = (dbHelper.checkDuplicatedShortcut(scModel) == -1) ? true : false;
        long dbid = dbHelper.createShortcut(scModel);
        if (isDup) {
            dbid = -1;
        }

        return dbid;
    }

    /**
     * Rewrites an existing row's icon, name and flags and sets badgeCount -1 in the model; no
     * order or _id is set on the model.
     */
    private void modifyAppInfo(KnoxAppInfo aInfo) {
        ShortCutModel scModel = new ShortCutModel();
        scModel.personaId = aInfo.mPersonaId;
        scModel.packageName = aInfo.mPkgName;
        scModel.shortcutName = aInfo.activityName;
        scModel.icon = drawableToBitmap(aInfo.mIcon);
        scModel.badgeCount = -1;
        scModel.appName = aInfo.mName;
        scModel.removeableFlag = aInfo.removeableFlag;

        KnoxSetupWizardDbHelper dbHelper = KnoxSetupWizardDbHelper.getInstance(mContext);
        dbHelper.modifyShortcut(scModel);
    }
}
