/*
 * Downloads the privacy policy HTML off the main thread and hands a themed copy to a
 * PolicyResponse callback. The constructor builds two URLs from the agreed-terms country code and
 * the device language, or uses the Korean page for both when the code is "kr". doInBackground
 * tries the first URL, then the second, then a global default, for up to two rounds, and stops at
 * the first HTTP 200. The body and the URL that served it are kept in fields. On the main thread,
 * onPostExecute inserts a light or dark style block before the closing head tag and passes the
 * result, or null if every attempt failed, to the callback.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

class PolicyFetchTask extends AsyncTask<String, Void, String> {
    private static final String TAG = "PolicyFetchTask";
    /**
     * Static and public, so it holds the last URL that returned 200 from any instance of this
     * task; a failed fetch does not clear it.
     */
    public static String serverUrl;
    private URL url;
    /**
     * Shared by repeatInBackground, doInBackground and onPostExecute; once it is non-null, the
     * retry loop ends.
     */
    private String server_response = null;
    private String firstUrl = null;
    private String secondUrl = null;
    // Night mode value as returned by CommonUtils.getNightMode; 2 means dark theme
    private int mNightMode = 1;
    /**
     * %1$s is the country code and %2$s is the language segment, either the ISO 3-letter language
     * code or "default".
     */
    private static final String PRIVACY_POLICY_FORMAT_URL =
            "https://static.policy.example/contents/legal/%1$s/%2$s/globalpp.html";
    private static final String PRIVACY_POLICY_DEFAULT_URL =
            "https://static.policy.example/contents/legal/global/default/globalpp.html";
    private static final String PRIVACY_POLICY_KOR_URL =
            "https://static.policy.example/contents/legal/kor/kor/globalpp.html";
    /**
     * Counts rounds, not requests; each round can make up to three requests, so at most six are
     * made.
     */
    private static final int MAX_RETRY = 2;
    private PolicyResponse response = null;
    private final Context mContext;

    public PolicyFetchTask(Context context, PolicyResponse response) {
        this.response = response;
        mContext = context;
        mNightMode = CommonUtils.getNightMode(context);
        String countryCode = CommonUtils.getCountryCodeAgreedTerms(mContext);
        // Any code other than "kr" (ignoring case), an empty one included, goes to the formatted
        // URLs. For example, code "de" with a German device language gives the segments "de/deu"
        // for the first URL and "de/default" for the second.
        if (TextUtils.isEmpty(countryCode) || !"kr".equalsIgnoreCase(countryCode)) {
            firstUrl = String.format(PRIVACY_POLICY_FORMAT_URL, countryCode,
                    Locale.getDefault().getISO3Language());
            secondUrl = String.format(PRIVACY_POLICY_FORMAT_URL, countryCode, "default");
        } else {
            firstUrl = PRIVACY_POLICY_KOR_URL;
            secondUrl = PRIVACY_POLICY_KOR_URL;
        }
    }

    /**
     * Makes one request to url. On 200 it reads the whole body into server_response and records
     * url in serverUrl. On any other code, or on an IOException or RuntimeException, it only logs.
     * The connection is disconnected in every case. It returns the field rather than a local
     * value.
     */
    private String repeatInBackground(String url) {
        HttpURLConnection urlConnection = null;
        try {
            Log.e(TAG, "Server Url: " + url);
            this.url = new URL(url);
            urlConnection = (HttpURLConnection) this.url.openConnection();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == 200) {
                server_response = readStream(urlConnection.getInputStream());
                serverUrl = url;
            } else {
                Log.e(TAG, "response Code " + responseCode + " " + urlConnection.getResponseMessage());
            }
        } catch (IOException | RuntimeException ex) {
            Log.e(TAG, "Exception is :" + ex.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return server_response;
    }

    @Override
    protected String doInBackground(String... strings) {
        int count = 0;
        // Within a round, each fallback runs only if the previous URL gave nothing, so the first
        // success skips the rest, and the loop condition then stops further rounds.
        while (count < MAX_RETRY && (server_response == null)) {
            server_response = repeatInBackground(firstUrl);
            if (server_response == null) {
                server_response = repeatInBackground(secondUrl);
            }
            if (server_response == null) {
                server_response = repeatInBackground(PRIVACY_POLICY_DEFAULT_URL);
            }
            count++;
        }
        return server_response;
    }

    @Override
    protected void onPostExecute(String v) {
        super.onPostExecute(v);
        String s = "onPostExecuteResponse : " + server_response;
        Log.e(TAG, s);

        if (server_response != null) {
            // The style goes just before "</head>"; when the page has no closing head tag, indexOf
            // gives -1, so the style is inserted at the very start of the text instead.
            int headIndex = server_response.indexOf("</head>");
            if (headIndex < 0) {
                headIndex = 0;
            }
            // Night mode 2 gets light grey text on black; every other value gets dark grey text on
            // light grey.
            String styledResponse = (mNightMode == 2) ? (new StringBuilder(server_response))
                    .insert(headIndex, "<style type=\"text/css\">body{color: #e0e0e0; background-color: #000000;}\"></style>")
                    .toString() : (new StringBuilder(server_response)).insert(headIndex, "<style type=\"text/css\">body{color: #505050; background-color: #f2f2f2;}\"></style>").toString();
            response.setPolicyData(styledResponse);
        } else {
            // The callback receives null when all requests failed, so implementers must handle a
            // null argument.
            response.setPolicyData(null);
        }
    }

    /**
     * Implemented by the caller to receive the result; setPolicyData is invoked from onPostExecute
     * on the main thread.
     */
    public interface PolicyResponse {
        void setPolicyData(String r);
    }

    /**
     * readLine drops line terminators, so lines are joined with no breaks. An IOException part way
     * through is passed on to the caller.
     */
    private String readStream(InputStream in) throws IOException {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging, so repeatInBackground's catch treats a partial read as a
            // failed attempt and server_response stays unset.
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e(TAG, "response is " + response.toString());
        return response.toString();
    }
}
