/*
 * Dimension resource identifier; Android Resources resolves it to a pixel size for the device's
 * screen density.
 */
package com.samsung.knox.securefolder.backupandrestore;

public abstract class R$dimen {
  public static final int select_all_layout_padding_side = 2131166621;
}
