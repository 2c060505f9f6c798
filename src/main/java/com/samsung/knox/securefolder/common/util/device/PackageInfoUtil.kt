/*
 * Empty interface that PackageInfoUtilImpl implements; it declares no members.
 */
package com.samsung.knox.securefolder.common.util.device

interface PackageInfoUtil
