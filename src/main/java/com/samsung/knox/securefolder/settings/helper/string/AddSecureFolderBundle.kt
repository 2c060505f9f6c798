/*
 * Declares no members, and AddSecureFolderBundleImpl implements it.
 */
package com.samsung.knox.securefolder.settings.helper.string

interface AddSecureFolderBundle
