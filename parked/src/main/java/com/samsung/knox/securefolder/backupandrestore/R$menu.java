/*
 * Menu resource identifiers; a MenuInflater turns each one into menu items, and clicks on those
 * items are told apart by their item IDs.
 */
package com.samsung.knox.securefolder.backupandrestore;

public abstract class R$menu {
  public static final int backup_menu = 2131623938;
  
  public static final int backup_selection_menu = 2131623939;
  
  public static final int delete_backup_device_menu = 2131623942;
  
  public static final int password_confirm_bottom_menu = 2131623948;
  
  public static final int password_setup_continue_bottom_menu = 2131623949;
  
  public static final int password_setup_ok_bottom_menu = 2131623950;
  
  public static final int resotre_menu = 2131623951;
}
