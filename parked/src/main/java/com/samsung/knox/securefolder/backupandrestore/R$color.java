/*
 * Colour resource identifiers kept in an abstract class that is never instantiated; the Android
 * Resources or Context colour lookups turn each one into an actual colour value.
 */
package com.samsung.knox.securefolder.backupandrestore;

public abstract class R$color {
  public static final int backup_device_dropdown_item_selected_color = 2131099679;
  
  public static final int backup_device_no_selected_color = 2131099680;
  
  public static final int backup_device_spinner_item_selected_color = 2131099681;
  
  public static final int bnr_add_account_icon_tint = 2131099966;
  
  public static final int red = 2131100937;
}
