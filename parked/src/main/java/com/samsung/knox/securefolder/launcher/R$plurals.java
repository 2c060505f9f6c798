/*
 * Holds two int constants, max_length_message and n_selected, for other code.
 */
package com.samsung.knox.securefolder.launcher;

public abstract class R$plurals
{
    public static final int max_length_message = 2131755013;
    public static final int n_selected = 2131755015;
}
