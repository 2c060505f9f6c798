/*
 * Plural string identifiers for counts of items, such as selected entries or backed-up items in
 * each category. Resources.getQuantityString picks the grammatical form from the count passed in:
 * in English, 1 takes the "one" form and 5 takes the "other" form.
 */
package com.samsung.knox.securefolder.backupandrestore;

public abstract class R$plurals {
  public static final int calendar_backup_items_count = 2131755010;
  
  public static final int contact_backup_items_count = 2131755011;
  
  public static final int documents_backup_items_count = 2131755012;
  
  public static final int n_selected = 2131755015;
  
  public static final int password_must_contain_characters = 2131755016;
  
  public static final int samsung_notes_backup_items_count = 2131755021;
  
  public static final int secure_folder_settings_backup_items_count = 2131755022;
}
