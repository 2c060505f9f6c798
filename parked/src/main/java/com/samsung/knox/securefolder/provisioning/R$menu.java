/*
 * Identifies the single menu resource, inflated through a MenuInflater.
 */
package com.samsung.knox.securefolder.provisioning;

public abstract class R$menu {
    public static final int menu_lock_type = 2131623946;
}
