/*
 * Badge style constants and per-package notification counts; -1 means no badge.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface NotificationBadgeContract {
	int NO_BADGE = -1;
	int BADGE_WITH_NUMBER = 0;
	int BADGE_WITH_DOT = 1;
	int getBadgeSettingValue();
	int getNotificationCount(String packageName);
}
