/*
 * Empty class with no fields or methods; it adds no behavior.
 */
package com.samsung.knox.securefolder.helper;

public class PackageManagerHelper {
}
