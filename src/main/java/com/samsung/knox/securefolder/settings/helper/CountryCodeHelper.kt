/*
 * Declares an empty helper type that CountryCodeHelperImpl implements.
 */
package com.samsung.knox.securefolder.settings.helper

interface CountryCodeHelper
