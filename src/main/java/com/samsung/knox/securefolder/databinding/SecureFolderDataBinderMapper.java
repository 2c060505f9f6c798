/*
 * Maps a layout's root view to its binding. getDataBinder reads the view's tag and turns it back
 * into a layout id through getLayoutId. Only when that id matches the requested layoutId does it
 * build the matching BindingImpl. Both methods check the same fixed list of layouts, so a layout
 * added to one list must be added to the other, or its views will never bind. Layouts with several
 * roots and binding-id names get null from their overrides.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;

/**
 * The data-binding mapper of the earlier one-module version's layouts: the Android build tools
 * generate one per module from its layouts, this build writes it. It creates the binding of a
 * layout whose root carries the layout's tag.
 */
public class SecureFolderDataBinderMapper extends DataBinderMapper {

  /**
   * Returns null when the tag is missing or not a String, when the tag names a layout other than
   * layoutId, or when layoutId is not in the list below.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    final Object tag = view.getTag();
    // A null tag fails instanceof, so untagged views return null without calling getLayoutId. A
    // view tagged "layout/search_fragment_0" passes only when layoutId is
    // R.layout.search_fragment; asked for R.layout.rv_search_item, it returns null rather than a
    // binding of the wrong type.
    if (!(tag instanceof String) || getLayoutId((String) tag) != layoutId) {
      return null;
    }
    // Each matching branch builds a new binding around the given view and component.
    if (layoutId == R.layout.settings_activity) {
      return new SettingsActivityBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.timeout_settings_fragment) {
      return new TimeoutSettingsFragmentBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.auto_lock_item_layout) {
      return new AutoLockItemLayoutBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.uninstall_dialog_layout) {
      return new UninstallDialogLayoutBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.uninstall_progress_dialog) {
      return new UninstallProgressDialogBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.lock_pin_activity) {
      return new LockPinActivityBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.lock_password_activity) {
      return new LockPasswordActivityBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.bottom_buttons) {
      return new BottomButtonsBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.launcher_app_view) {
      return new LauncherAppViewBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.launcher_app_page_view) {
      return new LauncherAppPageViewBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.launcher_hide_dialog) {
      return new LauncherHideDialogBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.launcher_quick_menu_view) {
      return new LauncherQuickMenuViewBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.launcher_quick_view) {
      return new LauncherQuickViewBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.rv_app_chooser_item) {
      return new RvAppChooserItemBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.search_fragment) {
      return new SearchFragmentBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.rv_search_item) {
      return new RvSearchItemBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.launcher_add_apps_dialog) {
      // This is the only binding named with its full package, because it lives in the launcher
      // databinding package rather than this one.
      return new com.samsung.knox.securefolder.launcher.databinding.LauncherAddAppsDialogBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.launcher_folder_fragment) {
      return new LauncherFolderFragmentBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.backup_and_restore_activity) {
      return new BackupAndRestoreActivityBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.provisioning_layout) {
      return new ProvisioningLayoutBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.smartswitch_item_selection_activity) {
      return new SmartswitchItemSelectionActivityBindingImpl(bindingComponent, view);
    }
    // smartswitch and smartswtich are two distinct layouts, each with its own tag and binding
    // class, so they must stay separate entries.
    if (layoutId == R.layout.smartswtich_item_selection_activity) {
      return new SmartswtichItemSelectionActivityBindingImpl(bindingComponent, view);
    }
    if (layoutId == R.layout.backup_selection_actionbar) {
      return new BackupSelectionActionbarBindingImpl(bindingComponent, view);
    }
    // Also reached when layoutId is 0 and the tag is unknown: getLayoutId then returns 0, which
    // passes the match check above, and no entry equals 0.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Layouts with several root views are never bound here; every request of this form gets null.
    return null;
  }

  /**
   * Compares the whole tag string, including the "_0" suffix. Any other tag, null included, yields
   * 0, which no R.layout id equals.
   */
  @Override
  public int getLayoutId(String tag) {
    if ("layout/settings_activity_0".equals(tag)) {
      return R.layout.settings_activity;
    }
    if ("layout/timeout_settings_fragment_0".equals(tag)) {
      return R.layout.timeout_settings_fragment;
    }
    if ("layout/auto_lock_item_layout_0".equals(tag)) {
      return R.layout.auto_lock_item_layout;
    }
    if ("layout/uninstall_dialog_layout_0".equals(tag)) {
      return R.layout.uninstall_dialog_layout;
    }
    if ("layout/uninstall_progress_dialog_0".equals(tag)) {
      return R.layout.uninstall_progress_dialog;
    }
    if ("layout/lock_pin_activity_0".equals(tag)) {
      return R.layout.lock_pin_activity;
    }
    if ("layout/lock_password_activity_0".equals(tag)) {
      return R.layout.lock_password_activity;
    }
    if ("layout/bottom_buttons_0".equals(tag)) {
      return R.layout.bottom_buttons;
    }
    if ("layout/launcher_app_view_0".equals(tag)) {
      return R.layout.launcher_app_view;
    }
    if ("layout/launcher_app_page_view_0".equals(tag)) {
      return R.layout.launcher_app_page_view;
    }
    if ("layout/launcher_hide_dialog_0".equals(tag)) {
      return R.layout.launcher_hide_dialog;
    }
    if ("layout/launcher_quick_menu_view_0".equals(tag)) {
      return R.layout.launcher_quick_menu_view;
    }
    if ("layout/launcher_quick_view_0".equals(tag)) {
      return R.layout.launcher_quick_view;
    }
    if ("layout/rv_app_chooser_item_0".equals(tag)) {
      return R.layout.rv_app_chooser_item;
    }
    if ("layout/search_fragment_0".equals(tag)) {
      return R.layout.search_fragment;
    }
    if ("layout/rv_search_item_0".equals(tag)) {
      return R.layout.rv_search_item;
    }
    if ("layout/launcher_add_apps_dialog_0".equals(tag)) {
      return R.layout.launcher_add_apps_dialog;
    }
    if ("layout/launcher_folder_fragment_0".equals(tag)) {
      return R.layout.launcher_folder_fragment;
    }
    if ("layout/backup_and_restore_activity_0".equals(tag)) {
      return R.layout.backup_and_restore_activity;
    }
    if ("layout/provisioning_layout_0".equals(tag)) {
      return R.layout.provisioning_layout;
    }
    if ("layout/smartswitch_item_selection_activity_0".equals(tag)) {
      return R.layout.smartswitch_item_selection_activity;
    }
    if ("layout/smartswtich_item_selection_activity_0".equals(tag)) {
      return R.layout.smartswtich_item_selection_activity;
    }
    if ("layout/backup_selection_actionbar_0".equals(tag)) {
      return R.layout.backup_selection_actionbar;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding-resource ids are named here, so every id maps to null.
    return null;
  }
}
