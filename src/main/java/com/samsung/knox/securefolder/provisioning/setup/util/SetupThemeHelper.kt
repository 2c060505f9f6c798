/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

interface SetupThemeHelper
