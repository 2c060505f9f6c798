/*
 * Empty concrete subclass of Helper that SettingsDBHelper extends; it adds no members.
 */
package com.samsung.knox.securefolder.helper;

public class BaseHelper extends Helper {
}
