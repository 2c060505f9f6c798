/*
 * Declares an empty interface with no members to implement.
 */
package com.samsung.knox.securefolder.backupandrestore.util

interface PackageInstallerSessionParamsHelper
