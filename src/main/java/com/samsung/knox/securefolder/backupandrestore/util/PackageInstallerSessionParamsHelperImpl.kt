/*
 * Implements the empty helper interface; the class has no body and no state.
 */
package com.samsung.knox.securefolder.backupandrestore.util

class PackageInstallerSessionParamsHelperImpl: PackageInstallerSessionParamsHelper
