/*
 * Layout resource identifiers for activities, fragments, list items, spinner entries, a preference
 * and a progress dialog, which code hands to setContentView or a LayoutInflater to build a view
 * tree. Looking up an R$id inside an inflated layout returns null unless that layout defines the
 * ID.
 */
package com.samsung.knox.securefolder.backupandrestore;

public abstract class R$layout {
  public static final int backup_device_dropdown_item_layout = 2131492889;
  
  public static final int backup_device_spinner_item_layout = 2131492890;
  
  public static final int backup_device_spinner_preference_layout = 2131492891;
  
  public static final int backup_restore_progress_dialog_layout = 2131492892;
  
  public static final int category_checkbox_preference_layout = 2131492897;
  
  public static final int delete_backup_device_fragment = 2131492912;
  
  public static final int delete_backup_device_item = 2131492913;
  
  public static final int restore_progress_fragment = 2131493065;
  
  public static final int smart_switch_item_selection_activity = 2131493146;
  
  public static final int smartswitch_password_confirm_activity = 2131493147;
  
  public static final int smartswitch_password_setup_activity = 2131493149;
}
