/*
 * View and menu-item identifiers that code passes to findViewById or compares against a clicked
 * item's ID. Each field is a static final int, so Java copies its value into every class that
 * reads it, and a changed value only reaches those callers once they are rebuilt. The numbers must
 * equal the IDs declared in the app's layout and menu resources. If they do not, findViewById
 * returns null and click checks match nothing.
 */
package com.samsung.knox.securefolder.backupandrestore;

public abstract class R$id {
  public static final int action_backup = 2131296316;
  
  public static final int action_cancel = 2131296324;
  
  public static final int action_continue = 2131296327;
  
  public static final int action_done = 2131296329;
  
  public static final int action_ok = 2131296336;
  
  public static final int action_restore = 2131296338;
  
  public static final int backup_restore_dialog_count = 2131296388;
  
  public static final int backup_restore_dialog_percent = 2131296389;
  
  public static final int checkbox = 2131296457;
  
  public static final int content_frame = 2131296496;
  
  public static final int date = 2131296528;
  
  public static final int delete = 2131296535;
  
  public static final int device_name = 2131296550;
  
  public static final int entry_text = 2131296600;
  
  public static final int got_it = 2131296656;
  
  public static final int header_text = 2131296673;
  
  public static final int no_item_layout = 2131296840;
  
  public static final int no_item_text = 2131296841;
  
  public static final int password_edittext_layout = 2131296886;
  
  public static final int progress_layout = 2131296923;
  
  public static final int progressbar = 2131296926;
  
  public static final int recycler_view = 2131296945;
  
  public static final int selection_item_title = 2131297019;
  
  public static final int size = 2131297061;
  
  public static final int spinner = 2131297078;
  
  public static final int spinner_overlaylayout = 2131297080;
  
  public static final int toggle_button = 2131297184;
}
