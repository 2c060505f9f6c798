/*
 * Declares a marker interface with no members, implemented by CountryCodeHelperImpl.
 */
package com.samsung.knox.settings.securefolder.helper

interface CountryCodeHelper
