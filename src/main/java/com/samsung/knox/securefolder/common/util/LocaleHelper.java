package com.samsung.knox.securefolder.common.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Reads a string resource in a given locale, whatever the device's language (e.g. English names for logging).
 */
public class LocaleHelper {

    public static String getStringInLocale(Locale locale, Context context, int resId) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }
}
