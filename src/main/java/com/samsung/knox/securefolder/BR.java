package com.samsung.knox.securefolder;

/**
 * The data-binding variable ids of the earlier one-module version's layouts: the Android build tools generate this
 * class from the layouts' variables, this build writes it. Only the id the binding classes read.
 */
public class BR {
  public static final int _all = 0;
}
