/*
 * Keeps per-package notification badge counts for apps in the current Secure Folder user and
 * pushes them to the folder's badge view. The NotificationListener calls back with posted, removed
 * or full-refresh events, and each callback updates the shared map of package-user keys to
 * BadgeInfo. updateShortcutModels then walks that map, prefers a count from the badge content
 * provider, and posts each count to the main thread. setupNotificationManager must run before any
 * callback arrives, and nothing reaches the badges while the controller reports not ready.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.notification;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.domain.executors.ExecutorSupplier;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleObserver;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.NotificationBadgeContract;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.BadgeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class NotificationManager implements NotificationListener.NotificationsChangedListener, NotificationBadgeContract, FolderLifecycleObserver {
    private static String TAG = "[Folder]." + NotificationManager.class.getSimpleName();
    private static final String NOTIFICATION_BADGING = "notification_badging";
    private static final String BADGE_APP_ICON_TYPE = "badge_app_icon_type";
    private static final int DEFAULT_BADGE_COUNT = 0;
    /**
     * Keyed by package and user. A BadgeInfo whose notification keys run out is removed by the
     * posted and removed callbacks, while a full refresh may leave such an empty entry in place.
     */
    public final Map<PackageUserKeyWrapper, BadgeInfo> mPackageUserToBadgeInfos = new HashMap<>();
    private Context mContext;
    @Inject
    PackageManagementUseCase packageManagementUseCase;
    /**
     * The setup context cast to BaseController; its isReady gates every callback and every badge
     * push.
     */
    BaseController mBaseController;

    /**
     * Private so that the only instance is the one created by SingletonHolder.
     */
    private NotificationManager() {
    }

    public static NotificationManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * The context must also be a BaseController, or the cast throws ClassCastException. Injection
     * comes before listener registration because the callbacks call packageManagementUseCase
     * through isSecureFolderNotification.
     */
    public void setupNotificationManager(Context context) {
        mContext = context;
        mBaseController = (BaseController) context;
        SFApplication.getFolderActivityComponent().inject(this);
        NotificationListener.setNotificationsChangedListener(this);
        Log.d(TAG, context + "Notification Manager Setup completed ");
    }

    /**
     * Only unregisters the listener; the badge map and the context are kept.
     */
    public void stopNotification() {
        NotificationListener.removeNotificationsChangedListener();
    }

    private HashMap<String, Integer> getBadgeCountFromBadgeProvider(int user) {
        String content = "content://" + Integer.toString(user) + "@com.sec.badge/apps";

        HashMap<String, Integer> badgeCountMap = new HashMap<>();
        Cursor cursor = null;

        try {
            cursor = mContext.getContentResolver().query(Uri.parse(content), new String[]{"package",
                    "class", "badgecount"}, null, null, null);

            // A null cursor, when the provider cannot be resolved, yields an empty map.
            while (cursor != null && cursor.moveToNext()) {
                String pkg = cursor.getString(cursor.getColumnIndex("package"));
                int count = cursor.getInt(cursor.getColumnIndex("badgecount"));
                badgeCountMap.put(pkg, count);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return badgeCountMap;
    }

    private boolean isSecureFolderNotification(String packageName, int user) {
        // All three must hold: the user is the caller's own user, that user is a Secure Folder,
        // and the package is known to the use case.
        return UserHandleWrapper.semGetMyUserId() == user && SemPersonaManager.isSecureFolderId(user) && packageManagementUseCase.isFind(packageName);
    }

    @Override
    public void onNotificationPosted(PackageUserKeyWrapper packageUserKey,
                                     NotificationKeyData notificationKey, boolean shouldBeFilteredOut) {
        // The filtered flag chooses between adding and removing the key. A new BadgeInfo is
        // created only for an unfiltered notification, and updateShortcutModels runs whether or
        // not the map changed.
        if (isSecureFolderNotification(packageUserKey.mPackageName, UserHandleWrapper.semGetIdentifier(packageUserKey.mUser)) &&
                mBaseController.isReady()) {
            Log.d(TAG, "onNotificationPosted: " + packageUserKey.mPackageName + " shouldBeFiltered:" + shouldBeFilteredOut);

            BadgeInfo badgeInfo = mPackageUserToBadgeInfos.get(packageUserKey);
            if (badgeInfo == null) {
                if (!shouldBeFilteredOut) {
                    badgeInfo = new BadgeInfo(packageUserKey);
                    badgeInfo.addOrUpdateNotificationKey(notificationKey);
                    mPackageUserToBadgeInfos.put(packageUserKey, badgeInfo);
                }
            } else {
                if (shouldBeFilteredOut) {
                    badgeInfo.removeNotificationKey(notificationKey);
                } else {
                    badgeInfo.addOrUpdateNotificationKey(notificationKey);
                }

                // Remove the badge if the updated badge count is 0.
                if (badgeInfo.getNotificationKeys().size() == 0) {
                    mPackageUserToBadgeInfos.remove(packageUserKey);
                    removeBadgeFromShortcutModel(packageUserKey);
                }
            }

            // Update shortcut models
            updateShortcutModels();
        } else {
            Log.d(TAG, "onNotificationPosted: returning");
        }
    }

    @Override
    public void onNotificationRemoved(PackageUserKeyWrapper packageUserKey,
                                      NotificationKeyData notificationKey) {
        if (isSecureFolderNotification(packageUserKey.mPackageName, UserHandleWrapper.semGetIdentifier(packageUserKey.mUser)) &&
                mBaseController.isReady()) {
            Log.d(TAG, "onNotificationRemoved: " + packageUserKey.mPackageName);
            BadgeInfo badgeInfo = mPackageUserToBadgeInfos.get(packageUserKey);
            if (badgeInfo != null) {
                // The map is touched only when the removal reports a change; an unknown key still
                // leads to updateShortcutModels below.
                if (badgeInfo.removeNotificationKey(notificationKey)) {
                    // Remove the badge if the updated badge count is 0.
                    if (badgeInfo.getNotificationKeys().size() == 0) {
                        mPackageUserToBadgeInfos.remove(packageUserKey);
                        removeBadgeFromShortcutModel(packageUserKey);
                    } else {
                        mPackageUserToBadgeInfos.put(packageUserKey, badgeInfo);
                    }
                }
            }

            // Update shortcut models
            updateShortcutModels();
        } else {
            // This log line calls isSecureFolderNotification and isReady a second time.
            Log.d(TAG, "onNotificationRemoved: returning" + "isSecureFolderNotification:" + isSecureFolderNotification(packageUserKey.mPackageName,
                    UserHandleWrapper.semGetIdentifier(packageUserKey.mUser)) + "isReadyToShowNotificationBadges: " + mBaseController.isReady());
        }
    }

    @Override
    public void onNotificationFullRefresh(List<StatusBarNotification> activeNotifications) {
        // A null list or a controller that is not ready leaves the map untouched.
        if (activeNotifications == null || !mBaseController.isReady()) {
            Log.d(TAG, "onNotificationFullRefresh: isReadyToShowNotificationBadges: " + mBaseController.isReady() + "activeNotifications " + activeNotifications);
            return;
        }
        Log.d(TAG, "onNotificationFullRefresh: " + activeNotifications.toString());
        // A snapshot taken before clearing; it is reused below to work out which keys changed.
        HashMap<PackageUserKeyWrapper, BadgeInfo> existingPackageUserToBadgeInfos = new HashMap<>(mPackageUserToBadgeInfos);

        mPackageUserToBadgeInfos.clear();
        final NotificationListener notificationListener = NotificationListener.getInstanceIfConnected();
        for (StatusBarNotification barNotification : activeNotifications) {
            PackageUserKeyWrapper packageUserKey = PackageUserKeyWrapper.fromNotification(barNotification);
            if (isSecureFolderNotification(packageUserKey.mPackageName, UserHandleWrapper.semGetIdentifier(packageUserKey.mUser))) {
                // Filtered notifications neither create an entry nor add a key.
                boolean shouldBeFilteredOut = notificationListener.shouldBeFilteredOut(barNotification);
                BadgeInfo badgeInfo = mPackageUserToBadgeInfos.get(packageUserKey);
                if (!shouldBeFilteredOut) {
                    if (badgeInfo == null) {
                        badgeInfo = new BadgeInfo(packageUserKey);
                        mPackageUserToBadgeInfos.put(packageUserKey, badgeInfo);
                    }
                    badgeInfo.addOrUpdateNotificationKey(NotificationKeyData.fromNotification(barNotification));
                }
            }
        }

        // Keep an empty entry for packages that no longer have notifications so their badge is cleared.
        for (PackageUserKeyWrapper user : existingPackageUserToBadgeInfos.keySet()) {
            if (!mPackageUserToBadgeInfos.containsKey(user)) {
                mPackageUserToBadgeInfos.put(user, new BadgeInfo(user));
            }
        }

        // Turns the snapshot into the set of changed keys: new keys are added and keys whose
        // BadgeInfo need not be invalidated are dropped. For example, A with the same keys before
        // and after is dropped and a new B is added, so the set is non-empty. The update that
        // follows then pushes every entry, not only the changed ones.
        for (PackageUserKeyWrapper user : mPackageUserToBadgeInfos.keySet()) {
            BadgeInfo previous = existingPackageUserToBadgeInfos.get(user);
            BadgeInfo updated = mPackageUserToBadgeInfos.get(user);
            if (previous == null) {
                existingPackageUserToBadgeInfos.put(user, updated);
            } else if (!previous.shouldBeInvalidated(updated)) {
                existingPackageUserToBadgeInfos.remove(user);
            }
        }
        if (!existingPackageUserToBadgeInfos.isEmpty()) {
            updateShortcutModels();
        }
    }

    /**
     * Packages without a launch intent are skipped; otherwise zero is posted as the badge count.
     */
    private void removeBadgeFromShortcutModel(PackageUserKeyWrapper packageUserKey) {
        Log.d(TAG, "removeBadgeFromShortcutModel: " + packageUserKey.mPackageName);
        String pkg = packageUserKey.mPackageName;
        if (mContext.getPackageManager().getLaunchIntentForPackage(pkg) == null) {
            Log.d(TAG, "there is no package. pkg= : " + pkg);
            return;
        }
        onBadgeCountChanged(pkg, DEFAULT_BADGE_COUNT);
    }

    /**
     * Reads the provider once per call, then posts one badge count for each launchable package in
     * the map.
     */
    private void updateShortcutModels() {
        if (!mBaseController.isReady()) {
            Log.d(TAG, "updateShortcutModels: returning- not ready");
            return;
        }
        int user = UserHandleWrapper.semGetMyUserId();

        HashMap<String, Integer> receivedCountMap = getBadgeCountFromBadgeProvider(user);
        // The map's monitor is held while the map is iterated.
        synchronized (mPackageUserToBadgeInfos) {

            for (Map.Entry<PackageUserKeyWrapper, BadgeInfo> entry : mPackageUserToBadgeInfos.entrySet()) {
                String pkg = entry.getKey().mPackageName;
                Log.d(TAG, "updateShortcutModels: " + pkg);
                // Only packages with a launch intent get a badge.
                if (mContext.getPackageManager().getLaunchIntentForPackage(pkg) == null) {
                    continue;
                }

                int count = entry.getValue().getNotificationCount();
                // Prefer the badge provider's count unless it reports -1.
                if (receivedCountMap.containsKey(pkg)) {
                    // With a local count of 3, a provider value of 5 posts 5, while a value of -1
                    // keeps 3; a package missing from the provider also keeps 3.
                    int value = receivedCountMap.get(pkg);
                    if (value != -1) {
                        Log.d(TAG, "use badge provider value. pkg=" + pkg + " count=" + value);
                        count = value;
                    }
                }
                Log.d(TAG, "packageName:" + pkg + "notificationCount:" + count);
                onBadgeCountChanged(pkg, count);
            }
        }
    }

    /**
     * Any exception from the listener is logged and swallowed.
     */
    public void refreshNotificationsFull() {
        try {
            NotificationListener.refreshNotificationsFull();
        } catch (Exception e) {
            Log.d(TAG, "refreshNotificationsFull: error " + e.getMessage());
        }
    }

    @Override
    public int getBadgeSettingValue() {
        return getBadgeSettingValue(mContext);
    }

    @Override
    public int getNotificationCount(String packageName) {
        // Matches on package name only, so the first matching key wins whatever its user; returns
        // 0 when none matches.
        for (PackageUserKeyWrapper key : mPackageUserToBadgeInfos.keySet()) {
            if (key.mPackageName.equals(packageName)) {
                return mPackageUserToBadgeInfos.get(key).getNotificationCount();
            }
        }
        return 0;
    }

    /**
     * Reads two secure settings for the caller's user, defaulting badging to 1 and type to 0. The
     * result is 0 or 1 only when badging is 1 and the type is 0 or 1; otherwise it is -1. For
     * example, badging 1 with type 2 gives -1, and badging 0 gives -1.
     */
    int getBadgeSettingValue(Context context) {
        int setting = -1;
        int badgeEnable = SettingsWrapper.getIntForUser(context.getContentResolver(), NOTIFICATION_BADGING,
                1, UserHandleWrapper.semGetMyUserId(), "secure");
        int badgeType = SettingsWrapper.getIntForUser(context.getContentResolver(), BADGE_APP_ICON_TYPE,
                0, UserHandleWrapper.semGetMyUserId(), "secure");

        if (badgeEnable != 0 && badgeEnable == 1) {
            if (badgeType == 0) {
                setting = 0;
            } else if (badgeType == 1) {
                setting = 1;
            }
        }
        Log.d(TAG, "getBadgeSettingValue: " + setting);
        return setting;
    }

    private void onBadgeCountChanged(String packageName, int count) {
        // Readiness is checked again when the task runs, because it can change between posting and
        // running.
        ExecutorSupplier.getInstance().addOnMainThread(() -> {
            Log.d(TAG, "onBadgeCountChanged: packageName:" + packageName + "badgeCount:" + count);
            if (mBaseController.isReady()) {
                BadgeManager.getInstance().onBadgeCountChanged(packageName, count);
            }
        });
    }

    /**
     * The instance is created the first time getInstance touches this holder class, and JVM class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final NotificationManager sInstance = new NotificationManager();
    }
}
