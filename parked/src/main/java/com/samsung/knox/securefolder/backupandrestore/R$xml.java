/*
 * XML resource identifiers for the backup, restore and combined settings screens, read through
 * Android Resources by these IDs.
 */
package com.samsung.knox.securefolder.backupandrestore;

public abstract class R$xml {
  public static final int back_up_and_restore_settings = 2132082689;
  
  public static final int backup_settings = 2132082690;
  
  public static final int restore_settings = 2132082699;
}
