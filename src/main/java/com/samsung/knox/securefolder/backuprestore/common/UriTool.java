package com.samsung.knox.securefolder.backuprestore.common;

import android.os.SemSystemProperties;

import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Builds query strings and maps client ids to API path segments.
 */
public class UriTool {

    private static final String TAG = UriTool.class.getSimpleName();

    /** add Parameter
     * @param url     url itself or url string created by this method.
     * @param key     key of parameter
     * @param value   value of parameter
     * @param isFirst check whether it is first parameter to be added or non-first.
     * @return return url string containing the parameter key and value.
     */
	public static StringBuilder addUrlParameter( StringBuilder url, String key, String value, boolean isFirst) {
		KnoxLog.d("UriTool", "addUrlParameter - key : " + key + ", value : " + value);
        // Only the first parameter omits the leading "&", and the caller tracks that through
        // isFirst.
        if (isFirst) {
            try {
                // Key and value are both URL-encoded, e.g. a space becomes "+". A
                // NullPointerException is logged and rethrown; an encoding error is only logged,
                // and the parameter is left out.
                url.append(URLEncoder.encode(key, "UTF_8")).append("=").append(URLEncoder.encode(value, "UTF_8"));
            } catch (UnsupportedEncodingException e) {
                KnoxLog.e("UriTool", "UnsupportedEncodingException : addUrlParameter - key : " + key, e);
            } catch (NullPointerException e) {
                KnoxLog.e("UriTool", "NullPointerException : addUrlParameter - key : " + key, e);
                throw e;
            }
        } else {
            try {
                url.append("&").append(URLEncoder.encode(key, "UTF_8")).append("=").append(URLEncoder.encode(value, "UTF_8"));
            } catch (UnsupportedEncodingException e) {
                KnoxLog.e("UriTool", "UnsupportedEncodingException : addUrlParameter - key : " + key, e);
            } catch (NullPointerException e) {
                KnoxLog.e("UriTool", "NullPointerException : addUrlParameter - key : " + key, e);
                throw e;
            }
        }

        return url;
    }

    /**
     * add Parameter
     *
     * @param url     url itself or url string created by this method.
     * @param key     key of parameter
     * @param value   value of parameter
     * @return return url string containing the parameter key and value.
     */
    public static StringBuilder addUrlParameter(StringBuilder url, String key, boolean value) {

	    KnoxLog.d("UriTool", "addUrlParameter - key : " + key + ", value : " + value);
            try {
                // Always prefixes "&", so this must not add the first parameter. The boolean is
                // written as "true" or "false" without encoding.
                url.append("&").append(URLEncoder.encode(key, "UTF_8")).append("=").append(value);
            } catch (UnsupportedEncodingException e) {
                KnoxLog.e("UriTool", "UnsupportedEncodingException : addUrlParameter - key : " + key, e);
            } catch (NullPointerException e) {
                KnoxLog.e("UriTool", "NullPointerException : addUrlParameter - key : " + key, e);
                throw e;
            }

            return url;
    }

	/** add Parameters
	 * @param url     url or url string for adding the parameters
	 * @param params  parameters to add
	 * @return return url string containing the parameters added.
	 */
    public static String addUrlParameters(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        sb.append(url);
        // A null map adds no "?", while an empty map adds "?" with nothing after it. Parameters
        // follow the map's iteration order.
        if (params != null) {
            sb.append("?");

            boolean isFirst = true;
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                addUrlParameter(sb, entry.getKey(), entry.getValue(), isFirst);

                if (isFirst) {
                    isFirst = false;
                }
            }
        }

        return sb.toString();
    }

    /**
     * condition based on cid value for backup and restore type.
     * @param cid cid of the backup and restore type
     * @return api path segment matching the cid
     */
    public static String getValidValue(String cid) {
        // cid must be non-null. KNOX_CID and any unrecognised id both give API.KNOX.
        if (cid.equals(BackupAndRestoreConstant.Cid.SECURE_APP_CID))
            return KnoxBnRServiceConstants.API.SECURE_APP;
        else if (cid.equals(BackupAndRestoreConstant.Cid.KNOX_APP_CID))
            return KnoxBnRServiceConstants.API.KNOX_APP;
        else if (cid.equals(BackupAndRestoreConstant.Cid.SECURE_CID))
            return KnoxBnRServiceConstants.API.SECURE;
        else
            return KnoxBnRServiceConstants.API.KNOX;
    }

    public static String getCountryISOCode() {

        String country = null;
        String iso3Country = "";
        country = SemSystemProperties.get("ro.csc.countryiso_code");

        if (country != null) {
            // An empty code or "FAIL" maps to "ZZZ"; otherwise the two-letter code becomes three
            // letters, e.g. "US" to "USA". Locale.getISO3Country throws MissingResourceException
            // for codes it does not know.
            if (country.isEmpty() || "FAIL".equals(country)) {
                iso3Country = "ZZZ";
            } else {
                iso3Country = new Locale("", country).getISO3Country();
            }

            KnoxLog.f(TAG, "country :" + country + " iso3Country :" + iso3Country);
        } else {
            // A null property leaves the result as "", not "ZZZ".
            KnoxLog.f(TAG, "country is null");
        }


        return iso3Country;
    }
}
