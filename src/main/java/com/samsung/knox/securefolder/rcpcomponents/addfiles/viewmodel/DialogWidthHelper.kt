/*
 * Declares an empty interface with no members for implementers to provide.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

interface DialogWidthHelper
