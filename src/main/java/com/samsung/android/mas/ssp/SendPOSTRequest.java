/*
 * Base for HTTPS POST requests: setupConnection opens the connection, then writes a
 * gzip-compressed UTF-8 body produced by the subclass's createPayLoad. When the ad service has a
 * MessageDigest, a digest of the uncompressed payload is sent in the x-mas-signature header. A
 * null payload or an I/O error makes setup return false, which SendRequest counts as a failed try.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;
import com.samsung.android.mas.internal.utils.security.MessageDigest;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

public abstract class SendPOSTRequest<T> extends SendRequest<T> {
    @Override
    protected boolean setupConnection(Context context) {
        // The && short-circuits, so no payload is built when the connection could not be opened.
        return openConnection(context, "POST") && writePayLoad(context);
    }

    protected boolean writePayLoad(Context context) {
        String payload = createPayLoad(context);

        if (payload == null) {
            Log.e(TAG, "Payload is null");
            return false;
        } else {
            LogS.d(TAG, "Request Payload : " + payload);
        }

        boolean result = false;

        OutputStreamWriter out = null;

        try {
            AdServiceInternal adServiceInternal = AdServiceInternal.getInstance();
            MessageDigest messageDigest = adServiceInternal.getMessageDigest();

            // The signature is computed over the plain JSON text, before compression.
            if (messageDigest != null) {
                mServerConnection.setRequestProperty("x-mas-signature",
                        messageDigest.getDigest(payload));
            }

            Log.d(TAG, "Payload compression On");
            mServerConnection.setRequestProperty("Content-Encoding", "gzip");
            // Request headers must be set before getOutputStream, which connects; closing the
            // writer in finally also finishes the gzip stream.
            out = new OutputStreamWriter(new GZIPOutputStream(mServerConnection.getOutputStream()), Charset.forName("utf-8"));
            out.write(payload);
            LogS.d(TAG, "Wrote payload to the connection");
            result = true;
        } catch (IOException e) {
            Log.e(TAG, e);
        } finally {
            closeSilently(out);
        }

        return result;
    }

    protected void closeSilently(OutputStreamWriter outputStreamWriter) {
        if (outputStreamWriter != null) {
            try {
                outputStreamWriter.close();
            } catch (IOException e) {
                Log.e(TAG, e);
            }
        }
    }

    /**
     * Returns the JSON body, or null to abort this try.
     */
    abstract protected String createPayLoad(Context context);
}
