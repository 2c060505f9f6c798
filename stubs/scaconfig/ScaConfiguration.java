// Stand-in for the device configuration agent SDK: a configuration client for one app id. Called members only.
package scaconfig;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public class ScaConfiguration {

    private final Context context;
    private final String appId;

    public ScaConfiguration(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    /** Log tag of the client. */
    public String getTag() {
        return "ScaConfiguration";
    }

    /**
     * Calls the configuration agent's provider (authority com.samsung.android.scpm.policy) with
     * the app id in the extras; the reply carries "status", "rcode" and "rmsg".
     */
    public Bundle call(String method, String arg, Bundle extras) {
        extras.putString("appId", appId);
        Bundle reply = context.getContentResolver().call(AUTHORITY_URI, method, arg, extras);
        if (reply == null) {
            throw new IllegalStateException("no reply from the configuration agent for " + method);
        }
        return reply;
    }

    /** The app's configuration file from the agent's provider; null when it has none. */
    public ParcelFileDescriptor openConfigurationFile() throws FileNotFoundException {
        return context.getContentResolver().openFileDescriptor(
                AUTHORITY_URI.buildUpon().appendPath(appId).build(), "r");
    }

    private static final Uri AUTHORITY_URI = Uri.parse("content://com.samsung.android.scpm.policy");
}
