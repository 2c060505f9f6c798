/*
 * Declares what a folder grid controller exposes to its collaborators: readiness, page and mode
 * queries, focus navigation in the grid, app launch requests, the app list cache, the presenter
 * and the current user handle.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.knox.securefolder.presentation.foldercontainer.view.AppListCache;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderContract;

public interface BaseController extends NotificationBadgeContract {
  /**
   * Value 1, a single bit.
   */
  int OPTION_PANEL_CONTROLLER = 0b1;

  boolean isReady();
  int getCurrentPage();
  boolean isMultiSelectMode();

  boolean isEditMode();

  View getNextFocusableViewInGrid(int origVerticalIndex, int folderItemIndex);

  /**
   * Does nothing unless an implementer overrides it, so only the other two overloads have to be
   * supplied.
   */
  default void requestAppLaunch(Object folderItem, Object userManager,
      int deviceId){}
  void requestAppLaunch(Object packageNames);

  AppListCache getAppListCache();

  void dismissPopupViews();

  UserHandle getCurrentUserHandle();

  FolderContract.Presenter getPresenter();

  void notify(Object obj, int no);
  void requestAppLaunch(String packageName, String activityName, View view,
      int flags);

  void onPageCreated(ViewGroup folderPage);
}
