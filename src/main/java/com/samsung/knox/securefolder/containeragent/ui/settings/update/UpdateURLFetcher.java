/*
 * Background task that checks for an update download for the SecureFolderUpdateInfo passed to
 * execute(). doInBackground stores that info, builds the request URL with getUpdateURL and sends
 * an HTTPS GET. It parses a 200 response with DownloadURLParser and records the status in the info
 * object. If the device is still connected, processResult then hands the info to the callback.
 * getUpdateURL and processResult read mSecureFolderUpdateInfo, so they only work after
 * doInBackground has assigned it. When the MCC is "460", the host comes from a separate lookup
 * whose result is cached in SharedPreferences.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks.DownloadCheckCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UpdateURLFetcher extends AsyncTask<SecureFolderUpdateInfo, Void, Void> {
  /**
   * Built from the runtime class, so a subclass would log under its own simple name.
   */
  private final String TAG = getClass().getSimpleName();
  private Context mContext = null;
  private DownloadCheckCallBack mCallback = null;
  /**
   * Assigned from params[0] in doInBackground; it is both the input to the URL builder and the
   * object filled with the response status and DownloadInfo.
   */
  private SecureFolderUpdateInfo mSecureFolderUpdateInfo = null;
  /**
   * The callback may be null; processResult then skips the notification.
   */
  public UpdateURLFetcher(DownloadCheckCallBack callback, Context context) {
    mCallback = callback;
    mContext = context;
  }

  // Reads the <serverURL> value from the China server lookup; the last one found wins.
  private String getCNVasURL() {
    String vasUrl = null;
    BufferedReader reader = null;
    HttpURLConnection conn = null;
    try {
      conn = (HttpURLConnection) new URL("https://stub-config.example/getCNVasURL.as").openConnection();
      // Any status other than 200 returns null without reading the body; the finally block still
      // disconnects.
      if (conn.getResponseCode() != 200) {
        return (vasUrl);
      }

      reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
      while (reader != null) {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        // Example: the line "<r><serverURL> h.example </serverURL></r>" splits into "<r>" and "
        // h.example </serverURL></r>", then into " h.example " and "</r>", which trims to
        // "h.example". A line holding only "</serverURL>" contains the text but yields a
        // one-element array, so index 1 throws, is logged and the loop goes on.
        if (line.contains("serverURL")) {
          try {
            String[] tempArrays = line.split("<serverURL>");
            String[] tempArrays2 = tempArrays[1].split("</serverURL>");
            vasUrl = tempArrays2[0].trim();
          } catch (ArrayIndexOutOfBoundsException ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());
          }
        }
      }
      reader.close();
    } catch (IOException ex) {
      Log.e(TAG, "Exception: " + ex.getMessage());
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          Log.e(TAG, "Exception: " + e.getMessage());
        }
      }
    } finally {
      // Runs on every path, including the early return for a non-200 response.
      if (conn != null) {
        conn.disconnect();
      }
    }

    return (vasUrl);
  }

  private String getUpdateURL() {
    String updateURL = "https://stub-download.example/stub/stubDownload.as";
    // China MCC: use the server URL cached for up to one day
    if ("460".equalsIgnoreCase(SFUpdateUtils.getMCC(mContext))) {
      SharedPreferences sharedPref = mContext.getSharedPreferences("STUB_API", Context.MODE_PRIVATE);
      String vasURL = sharedPref.getString("cnVasURL", null);
      long savedEpochTime = sharedPref.getLong("cnVasTime", 0);
      // A missing timestamp defaults to 0, so it always counts as stale. Example: saved at T and
      // read at T+86400001 ms, the difference exceeds 86400000 and the lookup runs again.
      if (vasURL == null || (System.currentTimeMillis() - savedEpochTime) > 86400000L) {

        vasURL = getCNVasURL();
        // The timestamp is refreshed even when the lookup returned null; the null check above
        // still forces another lookup on the next call.
        sharedPref.edit().putString("cnVasURL", vasURL).apply();
        sharedPref.edit().putLong("cnVasTime", System.currentTimeMillis()).apply();
      }
      if (vasURL != null) {
        // The looked-up value becomes the host part of the URL; on null the default URL is kept.
        updateURL = String.format("https://%s/stub/stubDownload.as", vasURL);
      }
    }
    // Each value is appended exactly as the helpers return it, and only encImei is trimmed.
    return updateURL + "?appId=" + mSecureFolderUpdateInfo.getAppId()

        + "&encImei=" + SFUpdateUtils.getEncodedIMEI(mContext).trim()

        + "&deviceId=" + SFUpdateUtils.getDeviceId()

        + "&mcc=" + SFUpdateUtils.getMCC(mContext)

        + "&mnc=" + SFUpdateUtils.getMNC(mContext)

        + "&csc=" + SFUpdateUtils.getCSC()

        + "&sdkVer=" + SFUpdateUtils.getSdkVersion()

        + "&pd=" + SFUpdateUtils.getPD();

  }

  private void processResult() {
    // If connectivity was lost during the request, the result is dropped and the callback is never
    // called.
    if (!SecureFolderUpdateNetworkStateHandler.isConnected(mContext)) {
      return;
    }
    if (mCallback != null) {
      // Called from doInBackground, so the callback runs on the AsyncTask worker thread, not the
      // UI thread.
      mCallback.onCompletingDownloadCheck(mSecureFolderUpdateInfo);
    }
  }

  @Override
  protected Void doInBackground(SecureFolderUpdateInfo... params) {
    Log.i(TAG, "doInBackground()");
    try {
      HttpsURLConnection urlConnection = null;
      InputStream istream = null;
      boolean isParseSuccess = false;
      DownloadURLParser urlParser = null;
      int statusCode = 0;
      // Returning here happens before mSecureFolderUpdateInfo is set, so no callback follows.
      if (!SecureFolderUpdateNetworkStateHandler.isConnected(mContext)) {
        return null;
      }
      mSecureFolderUpdateInfo = params[0];
      String urlString = getUpdateURL();
      try {
        URL url = new URL(urlString);
        urlConnection = (HttpsURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setUseCaches(false);
        urlConnection.setDefaultUseCaches(false);
        // 30000 ms gives 30 seconds each for connecting and for reading.
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        urlConnection.connect();
        statusCode = urlConnection.getResponseCode();
        // The response code field holds 0 for HTTP 200 and 1 for any other status or caught
        // exception. The message field holds the status number as text, or the exception text.
        if (statusCode == HttpURLConnection.HTTP_OK) {
          istream = urlConnection.getInputStream();
          urlParser = new DownloadURLParser();
          // Only this path can make isParseSuccess true; a non-200 status or an exception leaves
          // it false.
          isParseSuccess = urlParser.parse(istream);
          mSecureFolderUpdateInfo.setHttpResponseMsg(String.valueOf(statusCode));
          mSecureFolderUpdateInfo.setHttpResponseCode(0);
        } else {
          mSecureFolderUpdateInfo.setHttpResponseMsg(String.valueOf(statusCode));
          mSecureFolderUpdateInfo.setHttpResponseCode(1);
        }
      } catch (UnsupportedEncodingException e) {
        mSecureFolderUpdateInfo.setHttpResponseMsg("UnsupportedEncodingException: " + e.toString());
        mSecureFolderUpdateInfo.setHttpResponseCode(1);
      } catch (ProtocolException e) {
        mSecureFolderUpdateInfo.setHttpResponseMsg("ProtocolException: " + e.toString());
        mSecureFolderUpdateInfo.setHttpResponseCode(1);
      } catch (SocketException e) {
        mSecureFolderUpdateInfo.setHttpResponseMsg("SocketException: " + e.toString());
        mSecureFolderUpdateInfo.setHttpResponseCode(1);
      } catch (MalformedURLException e) {
        mSecureFolderUpdateInfo.setHttpResponseMsg("MalformedURLException: " + e.toString());
        mSecureFolderUpdateInfo.setHttpResponseCode(1);
      } catch (SocketTimeoutException e) {
        mSecureFolderUpdateInfo.setHttpResponseMsg("SocketTimeoutException: " + e.toString());
        mSecureFolderUpdateInfo.setHttpResponseCode(1);
      } catch (IOException e) {
        mSecureFolderUpdateInfo.setHttpResponseMsg("IOException: " + e.toString());
        mSecureFolderUpdateInfo.setHttpResponseCode(1);
      }
      // Placed after the catches, so it runs after both a successful response and a handled
      // IOException.
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
      if (isParseSuccess) {
        DownloadInfo downloadInfo = urlParser.getParsedData();
        mSecureFolderUpdateInfo.setDownloadInfo(downloadInfo);
        processResult();
      } else {
        // On failure DownloadInfo is cleared, so the callback sees null rather than data from an
        // earlier check.
        mSecureFolderUpdateInfo.setDownloadInfo(null);
        processResult();
      }
    } catch (Exception e) {
      Log.e(TAG, "Exception: " + e.toString());
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    Log.i(TAG, "onPostExecute");
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }
}
