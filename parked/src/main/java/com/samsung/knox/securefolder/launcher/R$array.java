/*
 * Holds two public int constants, bank and secure_folder_default_apps, for other code to read.
 */
package com.samsung.knox.securefolder.launcher;

public abstract class R$array
{
    public static final int bank = 2130903040;
    public static final int secure_folder_default_apps = 2130903047;
}
