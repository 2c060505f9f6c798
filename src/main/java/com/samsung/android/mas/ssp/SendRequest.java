/*
 * Shared engine for the SDK's HTTPS calls, run as an AsyncTask whose params start with the
 * Context. doInBackground first lets the subclass read its params, then loops up to mTryCount
 * times. Each try checks connectivity, calls setupConnection (which opens the connection through
 * openConnection and may write a body), connects, and passes the status code to the subclass's
 * readResponse. The first try that reaches readResponse returns its result; if every try fails,
 * onConnectionFailure runs and null is returned. mServerConnection is shared by the setup, stream
 * reading and error handling helpers and is replaced on each try.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.response.ErrorResponse;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;
import com.samsung.android.mas.internal.utils.NetworkManager;
import com.samsung.android.mas.internal.utils.security.CustomSSLContext;
import com.samsung.android.mas.internal.utils.security.MessageDigest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class SendRequest<T> extends AsyncTask<Object, Void, T> {
    protected static final int INPUT_STREAM = 1, ERROR_STREAM = 2;

    protected HttpsURLConnection mServerConnection;
    protected String TAG;
    /**
     * Remaining attempts; 1 by default, and subclasses may raise it in initParams through
     * setTryCount.
     */
    private int mTryCount;

    // abstract methods to be implemented by derived classes
    abstract void initParams(Object... params);

    abstract String getServerUrl(Context context);

    protected abstract T readResponse(Context context, int responseCode);

    protected abstract boolean setupConnection(Context context);


    protected SendRequest() {
        TAG = "SendRequest";
        mTryCount = 1;
    }

    @Override
    protected T doInBackground(Object... params) {
        int responseCode;
        Context context;
        T ret = null;

        initParams(params);
        context = (Context) params[0];

        while (mTryCount > 0) {
            // Going offline ends the task at once, with no further tries and without calling
            // onConnectionFailure.
            if (!isOnline(context)) {
                return ret;
            }

            if (setupConnection(context)) {
                Log.d(TAG, "Connection setup successful");
                try {
                    mServerConnection.connect();

                    responseCode = mServerConnection.getResponseCode();
                    ret = readResponse(context, responseCode);
                    return ret;

                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }

            // A connection opened during a setup that later failed is still held here, so it is
            // disconnected before the next try.
            if (mServerConnection != null) {
                mServerConnection.disconnect();
            }
            mTryCount--;
            Log.e(TAG, "Failed to connect... " + mTryCount + " tries left");
        }

        onConnectionFailure();
        return ret;
    }

    protected void setTryCount(int count) {
        mTryCount = count;
    }

    protected boolean isOnline(Context context) {
        NetworkManager networkManager = new NetworkManager(context);
        return networkManager.isConnected();
    }

    protected boolean isRequestCancelled() {
        return false;
    }

    protected String readInputStream() {
        return readStream(INPUT_STREAM);
    }

    protected String readErrorStream() {
        return readStream(ERROR_STREAM);
    }

    /**
     * Reads the whole stream line by line, adding a newline after each line; returns null if the
     * stream is missing, the request is cancelled mid-read, or an I/O error occurs.
     */
    protected String readStream(int streamType) {
        InputStream stream = null;
        StringBuilder stringBuilder;
        BufferedReader bufferedReader = null;

        try {
            if (streamType == INPUT_STREAM) {
                stream = mServerConnection.getInputStream();
            } else if (streamType == ERROR_STREAM) {
                stream = mServerConnection.getErrorStream();
            }

            if (stream == null) {
                Log.e(TAG, "InputStream is null");
                return null;
            }

            stringBuilder = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(stream, "utf-8"));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (isRequestCancelled()) {
                    Log.e(TAG, "Request is cancelled");
                    bufferedReader.close();
                    return null;
                }

                stringBuilder.append(line).append('\n');
            }
            bufferedReader.close();

            String responsePayload = stringBuilder.toString();
            // Only successful bodies are logged; error bodies are not.
            if (INPUT_STREAM == streamType) {
                LogS.d(TAG, "Response Payload - " + responsePayload);
            }
            return responsePayload;
        } catch (IOException e) {
            Log.e(TAG, e);
            return null;
        }   finally {
            closeSilently(bufferedReader);
        }
    }

    protected void closeSilently(BufferedReader bufferedReader) {
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                Log.e(TAG, e);
            }
        }
    }

    /**
     * Only logs the server's error details and does not change the task's result.
     */
    protected void handleErrorResponse(int responseCode) {
        String errorResponse = readErrorStream();
        JSONConverter jsonConverter = new JSONConverter();
        ErrorResponse errorObject = jsonConverter.fromJsonString(errorResponse, ErrorResponse.class);

        if (errorObject != null) {
            Log.e(TAG, "HttpResponse " + responseCode + " Error " + errorObject.getErrorCode() + " : " + errorObject.getErrorMessage());
        } else {
            Log.e(TAG, "HttpResponse " + responseCode);
        }
    }

    protected void onConnectionFailure() {
    }

    /**
     * Opens the connection with the custom SSL context and the common headers. For POST, output is
     * enabled with chunked streaming, where 0 selects the default chunk size, so the body length
     * need not be known in advance. Returns false if the URL or the SSL context cannot be set up.
     */
    protected boolean openConnection(Context context, String requestMethod) {
        try {
            URL url = new URL(getServerUrl(context));
            mServerConnection = (HttpsURLConnection) url.openConnection();

            SSLContext sslContext = CustomSSLContext.getCustomSSLContext(context);

            if (sslContext == null) {
                Log.e(TAG, "Failed to load certificate");
                return false;
            }

            mServerConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            mServerConnection.setRequestMethod(requestMethod);

            if ("POST".equals(requestMethod)) {
                mServerConnection.setDoOutput(true);
                mServerConnection.setChunkedStreamingMode(0);
            }

            setCommonHeaders(context);
            LogS.d(TAG, "Opened the connection to server");
            return true;

        } catch (IOException e) {
            Log.e(TAG, e);
            return false;
        }
    }

    private void setCommonHeaders(Context context) {
        mServerConnection.setRequestProperty("Content-Type", "application/json");

        AdServiceInternal adServiceInternal = AdServiceInternal.getInstance();

        MessageDigest messageDigest = adServiceInternal.getMessageDigest();
        if (messageDigest != null) {
            // The access key id is sent only when a digest is configured, the same condition under
            // which POST requests add x-mas-signature.
            mServerConnection.setRequestProperty("x-mas-accesskeyid", messageDigest.getAccessKeyId());
        }

        mServerConnection.setRequestProperty("x-mas-csc",
                adServiceInternal.getSalesCode(context));

        mServerConnection.setRequestProperty("x-mas-network-mcc-mnc",
                adServiceInternal.getNetworkMccMnc(context));

        NetworkManager networkManager = new NetworkManager(context);
        mServerConnection.setRequestProperty("x-mas-mcc-mnc", networkManager.getSimMccMnc());
        mServerConnection.setRequestProperty("x-mas-isroaming", String.valueOf(networkManager.isRoaming()));
        mServerConnection.setRequestProperty("x-mas-sdkversion", "2.3.0");

        // Both connect and read timeouts take the service's configured value.
        mServerConnection.setConnectTimeout(adServiceInternal.getTimeOut());
        mServerConnection.setReadTimeout(adServiceInternal.getTimeOut());
    }
}
