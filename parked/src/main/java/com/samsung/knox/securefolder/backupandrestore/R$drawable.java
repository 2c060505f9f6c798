/*
 * Drawable resource identifiers; each int becomes an image through the Android Resources or
 * Context drawable lookups.
 */
package com.samsung.knox.securefolder.backupandrestore;

public abstract class R$drawable {
  public static final int ic_btn_add = 2131230902;
  
  public static final int ic_lock_password_btn_password_hide_mtrl = 2131230937;
  
  public static final int ic_lock_password_btn_password_show_mtrl = 2131230938;
}
