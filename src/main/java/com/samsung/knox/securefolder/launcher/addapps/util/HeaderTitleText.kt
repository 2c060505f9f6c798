/*
 * Declares an empty interface for header title text, implemented by HeaderTitleTextImpl.
 */
package com.samsung.knox.securefolder.launcher.addapps.util

interface HeaderTitleText {

}
