/*
 * Keeps per-package notification badge counts for the folder's app grid in step with a badge
 * content provider. After init, a content observer fires on badge changes for a Secure Folder
 * persona, and the per-persona query walks each row. Depending on the shortcut check, a row either
 * may lead to a shortcut being created or has its count passed to onBadgeCountChanged. That method
 * compares the count with the shared package-to-count cache and the notification count from the
 * context, then writes it into the cached app entry and notifies every registered listener.
 * Callers reach the single instance through getInstance and must call init first, since every
 * field it sets is null until then.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.display.Utils;
import com.samsung.knox.securefolder.common.util.graphics.BitmapUtils;
import com.samsung.knox.securefolder.db.ShortCutModel;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.NotificationBadgeContract;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.SemContentObserver;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.ShortcutEntityMapper;

import java.util.HashMap;
import java.util.HashSet;

public class BadgeManager {

    private static final String TAG = "[Folder]." + BadgeManager.class.getSimpleName();

    /**
     * Returned by getBadgeCount for a package absent from the cache, and compared with the index
     * that checkDuplicatedShortcut returns.
     */
    public static final int INVALID_PACKAGE_ENTRY = -1;

    private final String BADGE_URI = "content://com.sec.badge/apps";

    /**
     * Last badge count pushed to the grid, keyed by package name; an entry is removed when its
     * package has no notifications, and clearCache empties the map.
     */
    private HashMap<String, Integer> mPersonaBadgeCache = new HashMap<>();

    private NotificationBadgeContract mNotificationBadgeContract;

    private SemContentObserver mContentObserver;

    private Context mContext;
    private AppListCache mAppListCache;
    /**
     * User of the running process, used for the launcher activity lookup and as the user the
     * observer is registered for.
     */
    private UserHandle mCurrentUserHandle = UserHandle.getUserHandleForUid(android.os.Process.myUid());
    /**
     * A set, so registering the same listener twice still gives one callback per update.
     */
    private HashSet<BadgeUpdateListener> badgeUpdateListeners = new HashSet<>();
    private PackageManagementUseCase mPackageManagementUseCase;
    private ShortcutEntityMapper mShortcutEntityMapper;

    public interface BadgeUpdateListener {
        int TYPE_GIRD_NOTIFY = 1;
        int TYPE_CONTENT_UPDATE = 2;
        int TYPE_SEND_LOCAL_BROADCAST = 3;
        /**
         * refreshTarget is one of the TYPE constants; in this class extra is a KnoxAppInfo for
         * TYPE_GIRD_NOTIFY and an Intent for TYPE_SEND_LOCAL_BROADCAST.
         */
        void onBadgeUpdate(int refreshTarget, Object extra);
    }

    /**
     * Private so the only instance is the one built by SingletonHolder.
     */
    private BadgeManager() {

    }

    /**
     * The context has to implement NotificationBadgeContract or the cast throws
     * ClassCastException; every field is assigned before the observer is registered.
     */
    public void init(Context context, AppListCache appListCache, PackageManagementUseCase packageManagementUseCase, ShortcutEntityMapper shortcutEntityMapper) {
        mContext = context;
        mAppListCache = appListCache;
        mNotificationBadgeContract = (NotificationBadgeContract) context;
        mPackageManagementUseCase = packageManagementUseCase;
        mShortcutEntityMapper = shortcutEntityMapper;

        mContentObserver = new SemContentObserver(mContext);
        registerObserver();
    }

    public void registerListener(BadgeUpdateListener listener) {
        badgeUpdateListeners.add(listener);
    }

    public void removeListener(BadgeUpdateListener listener) {
        if(badgeUpdateListeners.contains(listener)) {
            badgeUpdateListeners.remove(listener);
        }
    }

    /**
     * The holder class is initialized on the first call, and JVM class initialization makes that
     * creation thread-safe.
     */
    public static BadgeManager getInstance() {
        return BadgeManager.SingletonHolder.sBadgeManager;
    }

    /**
     * Reads every badge row of one persona from its user-qualified provider URI and handles each
     * row with a positive count for a package the use case finds. Example: a row (pkg, cls, 3)
     * whose shortcut check returns -1 goes to onBadgeCountChanged(pkg, 3); any other index means a
     * shortcut is created for each launcher activity whose class equals cls, provided
     * isVerifiedByComp returns true.
     */
    private void setBadgeCount(int personaId) {
        Cursor cursor = null;
        String uriAddress = "content://" + personaId + "@com.sec.badge/apps";
        ContentResolver contentResolver = mContext.getContentResolver();
        String packageName;
        String shortcutName;
        int badgeCount;
        ShortCutModel shortCutModel = new ShortCutModel();
        long duplicatedShortcutIndex = INVALID_PACKAGE_ENTRY;
        boolean isInsertedShortcut = false;
        try {
            cursor = contentResolver.query(Uri.parse(uriAddress), new String[]{
                    "package",
                    "class",
                    "badgecount",
            }, null, null, null);
            // Computed once, outside the loop, for every badged icon fetched below.
            int iconDensity = Utils.getIconDensity(mContext);
            while (cursor != null && cursor.moveToNext()) {
                String str = "package";
                packageName = cursor.getString(cursor.getColumnIndex(str));

                str = "class";
                shortcutName = cursor.getString(cursor.getColumnIndex(str));

                str = "badgecount";
                badgeCount = cursor.getInt(cursor.getColumnIndex(str));

                // Zero or negative counts are skipped here, so a badge dropping to zero is never
                // forwarded from this query.
                if (badgeCount <= 0) {
                    continue;
                }
                if (!mPackageManagementUseCase.isFind(packageName)) {
                    KnoxLog.i(TAG, "setBadgeCount  hidden Pkg : " + packageName);
                    continue;
                }

                // One model object is reused across rows, so order, icon and appName keep an
                // earlier row's values until they are overwritten.
                shortCutModel.personaId = personaId;
                shortCutModel.packageName = packageName;
                shortCutModel.shortcutName = shortcutName;

                Log.d(TAG, "setBadgeCount: " + personaId + " / " + packageName + " / " + shortcutName + " / " + badgeCount);
                duplicatedShortcutIndex = mPackageManagementUseCase.checkDuplicatedShortcut(mShortcutEntityMapper.mapToEntity(shortCutModel));
                if (duplicatedShortcutIndex != INVALID_PACKAGE_ENTRY) {
                    boolean isVerified = mPackageManagementUseCase.isVerifiedByComp(shortCutModel.packageName, shortCutModel.shortcutName, false);
                    if (isVerified) {
                        LauncherApps launcherApps = ((LauncherApps) mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE));
                        // The order is the persona's current shortcut count at the moment each
                        // matching activity is handled.
                        for (LauncherActivityInfo info : launcherApps.getActivityList(shortCutModel.packageName, mCurrentUserHandle)) {
                            String compClassName = info.getComponentName().getClassName();
                            if (shortCutModel.shortcutName.equals(compClassName)) {
                                shortCutModel.order = mPackageManagementUseCase.getShortcutCount(personaId);
                                Drawable badgedIcon = info.getBadgedIcon(iconDensity);
                                shortCutModel.icon = BitmapUtils.createIconBitmap(badgedIcon, mContext);
                                shortCutModel.appName = info.getLabel().toString();
                                mPackageManagementUseCase.createShortcut(mShortcutEntityMapper.mapToEntity(shortCutModel));
                                KnoxLog.i(TAG, "doUpdateBadgeCount createShortcut end");
                                isInsertedShortcut = true;
                            } else {
                                KnoxLog.i(TAG, "Launchable class name and badge provider class name are different. Ignore.");
                            }
                        }
                    }
                } else {
                    onBadgeCountChanged(packageName, badgeCount);
                }
            }

            // Listeners get one broadcast request per query, however many shortcuts were created,
            // carrying flag 1 and refresh target 3.
            if (isInsertedShortcut) {
                Intent intent = new Intent("com.samsung.knox.securefolder.REFRESH_VIEW");
                intent.putExtra("flag", 1);
                intent.putExtra("REFRESH_TARGET", 3);

                for(BadgeUpdateListener listener : badgeUpdateListeners) {
                    listener.onBadgeUpdate(BadgeUpdateListener.TYPE_SEND_LOCAL_BROADCAST, intent);
                }
            }
        } catch (SecurityException | IllegalArgumentException ex) {
            Log.e(TAG, "Exception : " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Decides from the contract's notification count and the cache whether the grid needs a new
     * count. Example: with pkg mapped to 2 and notifications present, a call with 5 stores and
     * pushes 5, and a second call with 5 is skipped as unchanged. With no notifications the badge
     * is set to 0 and the entry removed, after which the second check only logs.
     */
    public void onBadgeCountChanged(String packageName, int badgeCount) {
        boolean hasNotificationCount = mNotificationBadgeContract.getNotificationCount(packageName) > 0;

        if (!hasNotificationCount) {
            setBadgeCount(packageName, 0);
            if (mPersonaBadgeCache.get(packageName) != null) {
                mPersonaBadgeCache.remove(packageName);
            }
            Log.d(TAG, "onBadgeCountChanged: there are no notifications for [" + packageName + "] in status bar");
        }

        // Integer.equals against the autoboxed int compares values, so a repeated count is not
        // pushed again.
        if (!(mPersonaBadgeCache.get(packageName) != null && mPersonaBadgeCache.get(packageName).equals(badgeCount))) {
            if (hasNotificationCount) {
                mPersonaBadgeCache.put(packageName, badgeCount);
                setBadgeCount(packageName, badgeCount);
            } else {
                Log.d(TAG, "doesn't hasNotificationCount" + packageName + ":" + badgeCount);
            }
        } else {
            KnoxLog.i(TAG, "badge count not updated. " + packageName + ":" + badgeCount);
        }
    }

    /**
     * The count is written and listeners are notified only when the app is in the list cache;
     * otherwise this method only logs.
     */
    private void setBadgeCount(String packageName, int badgeCount) {
        KnoxAppInfo knoxAppInfo = mAppListCache.findApp(packageName);
        if (knoxAppInfo != null) {
            knoxAppInfo.setBadgeCount(badgeCount);
            for(BadgeUpdateListener listener : badgeUpdateListeners) {
                listener.onBadgeUpdate(BadgeUpdateListener.TYPE_GIRD_NOTIFY, knoxAppInfo);
            }
        }
        Log.d(TAG, "badge count updated. " + packageName + ":" + badgeCount);
    }

    /**
     * After clearing, the next onBadgeCountChanged pushes its count even if unchanged, as long as
     * notifications exist.
     */
    public void clearCache() {
        mPersonaBadgeCache.clear();
    }

    public void onDestroy() {
        mContentObserver.destroy();
    }

    /**
     * Only BADGE_UPDATE events for a Secure Folder persona trigger a re-query of that persona's
     * badges; other types and personas are ignored.
     */
    private void registerObserver() {
        SemContentObserver.Observer badgeUpdateObserver = (selfChange, observerType, personaId) -> {
            if (observerType.equals(SemContentObserver.BADGE_UPDATE)) {
                if (SemPersonaManager.isSecureFolderId(personaId)) {
                    setBadgeCount(personaId);
                }
            }
        };
        mContentObserver.registerObserver(SemContentObserver.BADGE_UPDATE, badgeUpdateObserver, true, UserHandleWrapper.semGetIdentifier(mCurrentUserHandle));
    }

    /**
     * Returns the last count pushed for the app's package, or INVALID_PACKAGE_ENTRY when none is
     * cached, such as after clearCache or once the package had no notifications.
     */
    int getBadgeCount(KnoxAppInfo knoxAppInfo) {
        if (!mPersonaBadgeCache.containsKey(knoxAppInfo.getPkgName())) {
            return INVALID_PACKAGE_ENTRY;
        }

        return mPersonaBadgeCache.get(knoxAppInfo.getPkgName());
    }

    private static class SingletonHolder {
        private static final BadgeManager sBadgeManager = new BadgeManager();
    }
}
