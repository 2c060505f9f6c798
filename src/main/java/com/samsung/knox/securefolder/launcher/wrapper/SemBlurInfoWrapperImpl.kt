/*
 * Implements the empty wrapper interface, with no state or behavior.
 */
package com.samsung.knox.securefolder.launcher.wrapper

class SemBlurInfoWrapperImpl : SemBlurInfoWrapper {

}
