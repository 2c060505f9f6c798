/*
 * Keeps a map from package and user to the notification keys posted for that app, updated by
 * NotificationListener callbacks, and turns it into app icon badge counts pushed to
 * FolderContainer. setupNotificationManager must run first: it stores the context the callbacks
 * use and registers this singleton as the listener, and stopNotification unregisters it. Posted
 * and removed callbacks adjust a single entry. A full refresh rebuilds the whole map from the
 * active notifications and compares it with a snapshot. updateShortcutModels then recomputes every
 * badge, letting badge provider counts override notification counts, and the quick option view is
 * trimmed against the same map.
 */
package com.samsung.knox.securefolder.foldercontainer.notification;

import com.samsung.knox.securefolder.presentation.foldercontainer.notification.NotificationListener;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.NotificationKeyData;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.BadgeInfo;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.PackageUserKeyWrapper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.foldercontainer.FolderContainer;
import com.samsung.knox.securefolder.foldercontainer.KnoxAppInfo;
import com.samsung.knox.securefolder.foldercontainer.db.ShortCutModel;
import com.samsung.knox.securefolder.foldercontainer.quickoption.QuickOptionManager;
import com.samsung.knox.securefolder.foldercontainer.quickoption.QuickOptionView;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles notifications using NotificationListener interface
 */
public class NotificationManager implements NotificationListener.NotificationsChangedListener {
	private static String TAG = "SF_" + NotificationManager.class.getSimpleName() + CommonUtils.LOG_SUFFIX;

	/**
	 * Secure settings keys read by getBadgeSettingValue, which defaults to 1 (badging on) and 0
	 * (numbered type) when a key is unset.
	 */
	private static final String NOTIFICATION_BADGING = "notification_badging";
	private static final String BADGE_APP_ICON_TYPE = "badge_app_icon_type";
	private static final int DEFAULT_BADGE_COUNT = 0;

	/**
	 * Badge styles returned by getBadgeSettingValue.
	 */
	public static final int NO_BADGE = -1;
	public static final int BADGE_WITH_NUMBER = 0;
	public static final int BADGE_WITH_DOT = 1;

	/**
	 * Public so the quick option view can trim against it. Only updateShortcutModels iterates it
	 * inside a synchronized block.
	 */
	public final Map<PackageUserKeyWrapper, BadgeInfo> mPackageUserToBadgeInfos = new HashMap<>();

	/**
	 * Null until setupNotificationManager runs, and every callback dereferences it, so setup must
	 * come before any callback.
	 */
	private Context mContext;

	private NotificationManager() {
	}

	/**
	 * The holder class is initialised by the JVM on the first call here, so the instance is
	 * created lazily and only once.
	 */
	public static NotificationManager getInstance() {
		return SingletonHolder.sInstance;
	}

	private static class SingletonHolder {
		private static final NotificationManager sInstance = new NotificationManager();
	}

	public void setupNotificationManager(Context context) {
		mContext = context;
		NotificationListener.setNotificationsChangedListener(this);
		Log.d(TAG, context + "Notification Manager Setup completed ");
	}

	public void stopNotification() {
		NotificationListener.removeNotificationsChangedListener();
	}

	/**
	 * Builds a package-to-count map from the badge provider of the given user. If rows repeat a
	 * package for different classes, the last row read wins. A null cursor gives an empty map. A
	 * SecurityException or IllegalArgumentException is logged and whatever rows were read so far
	 * are returned.
	 */
	private HashMap<String, Integer> getBadgeCountFromBadgeProvider(int userId) {
		Cursor c = null;
		String BADGE_URI_AS_USER = "content://" + Integer.toString(userId) + "@com.sec.badge/apps";
		HashMap<String, Integer> result = new HashMap<>();
		try {
			c = mContext.getContentResolver().query(Uri.parse(BADGE_URI_AS_USER),
					new String[]{"package", "class", "badgecount"}, null, null, null);
			while (c != null && c.moveToNext()) {
			    String pkg = c.getString(c.getColumnIndex("package"));
			    int badgeCount = c.getInt(c.getColumnIndex("badgecount"));
		    	result.put(pkg, badgeCount);
			}
		} catch (SecurityException | IllegalArgumentException e) {
	 		Log.e(TAG, "Exception : " + e.getMessage());
		} finally {
			// Closing in finally releases the cursor on both the normal and the exception path.
			if (c != null) {
				c.close();
			}
		}
		return result;
   }

	/**
	 * Acts only for secure folder notifications, and only while isReadyToShowNotificationBadges
	 * returns false. A filtered notification for a package with no entry is ignored. For an
	 * existing entry, the key is removed if filtered and added or updated otherwise.
	 */
	@Override
	public void onNotificationPosted(PackageUserKeyWrapper postedPackageUserKey,
			final NotificationKeyData notificationKey,
			boolean shouldBeFilteredOut) {
		// only handle secure folder notifications
		if (Utils.isSecureFolderNotification(mContext,postedPackageUserKey) && !FolderContainer.isReadyToShowNotificationBadges()) {

			Log.d(TAG, "onNotificationPosted: " + postedPackageUserKey.mPackageName+" shouldBeFiltered:"+shouldBeFilteredOut);

			BadgeInfo badgeInfo = mPackageUserToBadgeInfos.get(postedPackageUserKey);
			if(badgeInfo == null){
				//no previous badge info
				if(!shouldBeFilteredOut){
					BadgeInfo newBadgeInfo = new BadgeInfo(postedPackageUserKey);
					newBadgeInfo.addOrUpdateNotificationKey(notificationKey);
					mPackageUserToBadgeInfos.put(postedPackageUserKey, newBadgeInfo);
				}
			}else {
				if(shouldBeFilteredOut){
					//previous badgeInfo exists remove notification key
					badgeInfo.removeNotificationKey(notificationKey);
				}else{
					badgeInfo.addOrUpdateNotificationKey(notificationKey);
				}

				// If the entry now holds no keys, it is dropped from the map and its badge is
				// reported as 0. Example: one key held, the same key reposted as filtered, so the
				// count becomes 0.
				if(badgeInfo.getNotificationKeys().size() == 0){
					mPackageUserToBadgeInfos.remove(postedPackageUserKey);
					removeBadgeFromShortcutModel(postedPackageUserKey);
				}
			}
			// Recomputes badges for every package in the map, not just the one posted.
			updateShortcutModels();
		}else{
			Log.d(TAG,"onNotificationPosted: returning");
		}
	}

 	/**
 	 * Reports a zero badge through onBadgeCountChanged, but only if the package has a launch
 	 * activity. Otherwise it just logs, and no count is sent.
 	 */
 	public void removeBadgeFromShortcutModel(PackageUserKeyWrapper packageToRemoveBadge) {
		Log.d(TAG,"removeBadgeFromShortcutModel: "+packageToRemoveBadge.mPackageName);
		ShortCutModel scModel;
		String shortcutName;

		Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageToRemoveBadge.mPackageName);
		if (launchIntent != null) {
			shortcutName = launchIntent.getComponent().getClassName();

			scModel = new ShortCutModel();
			UserHandle user = packageToRemoveBadge.mUser;
			scModel.personaId = UserHandleWrapper.semGetMyUserId();
			scModel.packageName = packageToRemoveBadge.mPackageName;
			scModel.shortcutName = shortcutName;
			scModel.badgeCount = 0;
			onBadgeCountChanged(packageToRemoveBadge.mPackageName, 0);
		} else {
			Log.d(TAG, "there is no package. pkg= : " +packageToRemoveBadge.mPackageName);
		}

    }


	/**
	 * The map changes only when removeNotificationKey reports that the key was actually held. A
	 * missing entry or unknown key still triggers the badge recompute and quick option trim below.
	 */
	@Override
	public void onNotificationRemoved(PackageUserKeyWrapper removedPackageUserKey,
			NotificationKeyData notificationKey) {

		// only handle secure folder notifications
		if (Utils.isSecureFolderNotification(mContext,removedPackageUserKey) && !FolderContainer.isReadyToShowNotificationBadges()) {

			Log.d(TAG, "onNotificationRemoved: " + removedPackageUserKey.mPackageName);

			// update cache
			BadgeInfo oldBadgeInfo = mPackageUserToBadgeInfos.get(removedPackageUserKey);
			if (oldBadgeInfo != null && oldBadgeInfo.removeNotificationKey(notificationKey)) {
				if (oldBadgeInfo.getNotificationKeys().size() == 0) {
					// no badges, remove it from the cache map
					mPackageUserToBadgeInfos.remove(removedPackageUserKey);
					removeBadgeFromShortcutModel(removedPackageUserKey);
				} else {
					// update map with the corresponding badge info value
					mPackageUserToBadgeInfos.put(removedPackageUserKey, oldBadgeInfo);
				}
			}

			updateShortcutModels();
			// Removal can take away notifications the quick option view is showing, so it is
			// trimmed against the updated map.
			checkChangesInNotificationForQuickOptions();
		}else{
			Log.d(TAG,"onNotificationRemoved: returning"+"isSecureFolderNotification:"+Utils.isSecureFolderNotification(mContext,removedPackageUserKey)+"isReadyToShowNotificationBadges: "+FolderContainer.isReadyToShowNotificationBadges());
		}

	}

 	/**
 	 * Ignored for a null list or when isReadyToShowNotificationBadges returns true. Otherwise it
 	 * snapshots the map, then rebuilds it from the active secure folder notifications that the
 	 * connected listener does not filter out.
 	 */
 	@Override
 	public void onNotificationFullRefresh(List<StatusBarNotification> activeNotifications) {
 		if(activeNotifications == null || FolderContainer.isReadyToShowNotificationBadges()){
            Log.d(TAG,"onNotificationFullRefresh: isReadyToShowNotificationBadges: "+FolderContainer.isReadyToShowNotificationBadges()+"activeNotifications " + activeNotifications);
 			return;
        }else {
                Log.d(TAG, "onNotificationFullRefresh: " + activeNotifications.toString());
                // The snapshot is taken before clear() so previous entries can be compared with
                // the rebuilt ones.
                HashMap<PackageUserKeyWrapper, BadgeInfo> updatedBadges = new HashMap<>(mPackageUserToBadgeInfos);
 
                mPackageUserToBadgeInfos.clear();
 
                NotificationListener notificationListener = NotificationListener.getInstanceIfConnected();
                for (StatusBarNotification sbn : activeNotifications) {
                    PackageUserKeyWrapper packageUserKey = PackageUserKeyWrapper.fromNotification(sbn);
                    if (Utils.isSecureFolderNotification(mContext,packageUserKey)) {
                        // get a list of existing notifications from hashmap
                        boolean shouldBeFilteredOut = notificationListener.shouldBeFilteredOut(sbn);
                        BadgeInfo badgeInfo = mPackageUserToBadgeInfos.get(packageUserKey);
                        if (!shouldBeFilteredOut) {                            
                            if (badgeInfo == null) {
                                // if not present, create a new entry in map for this badge-info 
                                badgeInfo = new BadgeInfo(packageUserKey);
                                // update map for this new badge-info
                                mPackageUserToBadgeInfos.put(packageUserKey, badgeInfo);
                            }

                            // Several active notifications from one package accumulate as keys in
                            // one BadgeInfo.
                            badgeInfo.addOrUpdateNotificationKey(NotificationKeyData.fromNotification(sbn));
                        }
                    }
                }
                //add components which have no notifications
                for (PackageUserKeyWrapper key : updatedBadges.keySet()) {
                    if(!mPackageUserToBadgeInfos.containsKey(key)){
                        mPackageUserToBadgeInfos.put(key, new BadgeInfo(key));
                    }
                }
                //detect changes
                for (PackageUserKeyWrapper key : mPackageUserToBadgeInfos.keySet()) {
                    BadgeInfo previousBadge = updatedBadges.get(key);
                    BadgeInfo newBadge = mPackageUserToBadgeInfos.get(key);
                    if(previousBadge == null){
                        //new item
                        updatedBadges.put(key, newBadge);
                    }else if(!previousBadge.shouldBeInvalidated(newBadge)){
                        //no change
                        updatedBadges.remove(key);
                    }
                }

                // update shorcuts only if there packges changed, else skip
                if (!updatedBadges.isEmpty()) {
                    updateShortcutModels();
                }
                checkChangesInNotificationForQuickOptions();
            }        
    }

	
	/**
	 * Skipped while isReadyToShowNotificationBadges returns true. For each mapped package with a
	 * launch activity, it reports a badge count through onBadgeCountChanged.
	 */
	private void updateShortcutModels() {

		if (FolderContainer.isReadyToShowNotificationBadges()) {
			Log.d(TAG, "updateShortcutModels: returning- not ready");
			return;
		}

		// The provider is queried once per recompute, for the current user id, before the map lock
		// is taken.
		HashMap<String, Integer> badgeProviderData = getBadgeCountFromBadgeProvider(UserHandleWrapper.semGetMyUserId());

		// The lock is held for the whole iteration, including the onBadgeCountChanged calls.
		synchronized (mPackageUserToBadgeInfos) {

			for (Map.Entry<PackageUserKeyWrapper,BadgeInfo> entry :
                 mPackageUserToBadgeInfos.entrySet()) {
                String packageName = entry.getKey().mPackageName;

                Log.d(TAG, "updateShortcutModels: "+packageName);
                
                ShortCutModel scModel;
                String shortcutName;

                // Uses the application context from SFApplication rather than mContext to resolve
                // the launch intent.
                Intent launchIntent = SFApplication.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    scModel = new ShortCutModel();

                    shortcutName = launchIntent.getComponent().getClassName();

                    UserHandle user = entry.getKey().mUser;

                    scModel.personaId = UserHandleWrapper.semGetMyUserId();
                    scModel.packageName = packageName;
                    scModel.shortcutName = shortcutName;
                    // A provider value replaces the notification count unless it is -1. Example: 2
                    // notifications and provider 5 reports 5; provider -1 reports 2; a package
                    // missing from the provider reports 2.
                    int notificationCount = entry.getValue().getNotificationCount();
                    // if the value in badge provider is -1, that means
                    // the developer has used notification as the source of badge data.
                    if (badgeProviderData.containsKey(packageName)) {
                        int val = badgeProviderData.get(packageName);
                        if (val != -1) {
                            notificationCount = val;
                            Log.d(TAG, "use badge provider value. pkg="+packageName + " count="+notificationCount);
                        }
                    }
                    scModel.badgeCount = notificationCount;
                    Log.d(TAG, "packageName:" + packageName + "notificationCount:" + notificationCount);
                    onBadgeCountChanged(packageName, notificationCount);
                }
            }
		}
	}

	public static void setContext(Context context) {
	}

	/**
	 * Matches on package name alone, ignoring the user, and returns true even for an entry with an
	 * empty BadgeInfo left by a full refresh.
	 */
	public boolean isNotificationAvailable(String pkg) {
		for (PackageUserKeyWrapper packageUserKey: mPackageUserToBadgeInfos.keySet()) {
			if (packageUserKey.mPackageName.equals(pkg)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Uses the first key whose package matches, in hash map order, and returns 0 when none
	 * matches.
	 */
	public int getNotificationCount(String pkg) {
		for (PackageUserKeyWrapper packageUserKey: mPackageUserToBadgeInfos.keySet()) {
			if (packageUserKey.mPackageName.equals(pkg)) {
				return mPackageUserToBadgeInfos.get(packageUserKey).getNotificationCount();
			}
		}

		return 0;
	}

	/**
	 * Enable 0 gives NO_BADGE. Enable 1 gives BADGE_WITH_NUMBER for type 0 and BADGE_WITH_DOT for
	 * type 1. Any other combination leaves the initial -1, the same value as NO_BADGE.
	 */
	public static int getBadgeSettingValue(Context context) {
		int enable = Settings.Secure.getInt(
				context.getContentResolver(), NOTIFICATION_BADGING, 1);
		int badgeType = Settings.Secure.getInt(
				context.getContentResolver(), BADGE_APP_ICON_TYPE, 0);

		int result = -1;
		if (enable == 0) {
			result = NO_BADGE;
		} else if (enable == 1) {
			if (badgeType == 0) {
				result = BADGE_WITH_NUMBER;
			} else if (badgeType == 1) {
				result = BADGE_WITH_DOT;
			};
		}
		Log.d(TAG, "getBadgeSettingValue: "+result);
		return result;
	}

    /**
     * Forwards the count to FolderContainer, with the negation of isReadyToShowNotificationBadges
     * as the third argument.
     */
    public void onBadgeCountChanged(final String packageName,
            final int badgeCount) {
        Log.d(TAG, "onBadgeCountChanged: "+"packageName:"+ packageName+"badgeCount:" + badgeCount);
        FolderContainer.onbadgeCountChanged(packageName,badgeCount,
                                            !FolderContainer.isReadyToShowNotificationBadges());
    }

	/**
	 * The lookup key pairs the app's package with the current user's handle, so only entries for
	 * that user are found.
	 */
	public BadgeInfo getBadgeInfoForApp(KnoxAppInfo application) {
		return mPackageUserToBadgeInfos.get(new PackageUserKeyWrapper(application.getPkgName(), UserHandleWrapper.semOf(UserHandleWrapper.semGetMyUserId())));
	}

	/**
	 * Returns an empty list when info is null or the app has no entry.
	 */
	public List<NotificationKeyData> getNotificationKeyDataForAppInfo(KnoxAppInfo info) {
		if (info != null) {
			BadgeInfo b = getBadgeInfoForApp(info);
			if (b != null) {
				return b.getNotificationKeys();
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Only acts when a quick option view currently exists.
	 */
	private void checkChangesInNotificationForQuickOptions() {
		QuickOptionView qView = QuickOptionManager.getInstance().getQuickOptionView();
		if (qView != null) {
			qView.trimNotifications(mPackageUserToBadgeInfos);
		}
	}

	/**
	 * Asks NotificationListener for a full refresh. Any exception it throws is logged at debug
	 * level and not rethrown.
	 */
	public void refreshNotificationsFull() {
		try {
			NotificationListener.refreshNotificationsFull();
		} catch (Exception e) {
			Log.d(TAG, "refreshNotificationsFull: error "+ e.getMessage());
		}
	}

}
