/*
 * Declares no members, so implementing it requires nothing.
 */
package com.samsung.knox.securefolder.launcher.wrapper

interface SemBlurInfoWrapper {

}
