/*
 * Builds query strings by percent-encoding key-value pairs onto a StringBuilder, maps a Cid
 * constant to a path segment, and turns the device's country property into a three-letter ISO
 * code. addUrlParameters drives the first method and passes a flag so that only the first pair
 * lacks a leading '&'.
 */
package com.samsung.knox.securefolder.backuprestore.auth.util;

import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;
import com.samsung.knox.securefolder.backuprestore.backup.BackupAndRestoreConstant.Cid;
import com.samsung.knox.securefolder.backuprestore.util.ReflectionUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public class UriTool {
    private static final String TAG = UriTool.class.getSimpleName();

    /**
     * Appends key=value, with '&' in front unless isFirstParam is set, and runs both sides through
     * URLEncoder with the charset name given. If that name is rejected, the error is logged and sb
     * comes back without the pair. A null key, value or sb is logged and then rethrown.
     */
    public static StringBuilder addUrlParameter(StringBuilder sb, String key, String value, boolean isFirstParam) {
        LOG.d("UriTool", "addUrlParameter - key : " + key + ", value : " + value);
        try {
            if (isFirstParam) {
                sb.append(URLEncoder.encode(key, "UTF_8") + "=" + URLEncoder.encode(value, "UTF_8"));
            }
            else {
                sb.append("&" + URLEncoder.encode(key, "UTF_8") + "=" + URLEncoder.encode(value, "UTF_8"));
            }
        } catch (UnsupportedEncodingException uee) {
            LOG.e("UriTool", "UnsupportedEncodingException : addUrlParameter - key : " + key, uee);
        } catch (NullPointerException npe) {
            LOG.e("UriTool", "NullPointerException : addUrlParameter - key : " + key, npe);
            throw npe;
        }

        return sb;
    }

    /**
     * Always prefixes '&', so it cannot start a query; only the key is encoded, and the boolean is
     * written as the literal true or false.
     */
    public static StringBuilder addUrlParameter(StringBuilder sb, String key, boolean value) {
        LOG.d("UriTool", "addUrlParameter - key : " + key + ", value : " + value);
        try {
            sb.append("&" + URLEncoder.encode(key, "UTF_8") + "=" + value);
        } catch (UnsupportedEncodingException uee) {
            LOG.e("UriTool", "UnsupportedEncodingException : addUrlParameter - key : " + key, uee);
        } catch (NullPointerException npe) {
            LOG.e("UriTool", "NullPointerException : addUrlParameter - key : " + key, npe);
            throw npe;
        }

        return sb;
    }

    /**********************************************************************************************
     * add url parameter list
     ***********************************************************************************************/
    public static String addUrlParameters(String baseUrl, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        boolean isFirstParam = true;

        sb.append(baseUrl);

        // A non-null map always adds '?', even when it is empty, so an empty map yields baseUrl
        // followed by a bare '?'. A null map returns baseUrl unchanged. For example, baseUrl /list
        // with pairs a=1 and b=2 gives /list?a=1&b=2, in the map's iteration order.
        if (null != params) {
            sb.append("?");
            for (Map.Entry<String, String> param : params.entrySet()) {
                UriTool.addUrlParameter(sb, param.getKey(), param.getValue(), isFirstParam);
                isFirstParam = false;
            }
        }

        return sb.toString();
    }

    /**
     * Returns secure_app/, knox_app/ or secure/ for the matching Cid constant, and knox/ for
     * anything else, KNOX_CID included; a null cid throws NullPointerException.
     */
    public static String getValidValue(String cid) {
        String val = "knox/";

        if (cid.equals(Cid.SECURE_APP_CID)) {
            val = "secure_app/";
        } else if (cid.equals(Cid.KNOX_APP_CID)) {
            val = "knox_app/";
        } else if (cid.equals(Cid.SECURE_CID)) {
            val = "secure/";
        }
        return val;
    }

    public static String getCountryISOCode() {
        String country = ReflectionUtil.getSystemProperty("ro.csc.countryiso_code");
        String iso3Country = "";
        if (country != null) {
            // A blank or FAIL property maps to ZZZ, and a null one returns the empty string.
            // Otherwise a two-letter code such as KR becomes KOR through Locale.getISO3Country,
            // which throws MissingResourceException for a code with no three-letter form.
            if (country.isEmpty() || "FAIL".equals(country)) {
                iso3Country = "ZZZ";
            } else {
                Locale loc = new Locale ("", country);
                iso3Country = loc.getISO3Country();
            }
            LOG.f(TAG, "country :" + country + " iso3Country :" + iso3Country);
        } else {
            LOG.f(TAG, "country is null");
        }
        return iso3Country;
    }
}
