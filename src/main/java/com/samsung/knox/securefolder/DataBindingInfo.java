/*
 * Declares a public class with no members or behavior.
 */
package com.samsung.knox.securefolder;

public class DataBindingInfo {
}
