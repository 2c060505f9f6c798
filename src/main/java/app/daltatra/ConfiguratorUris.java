package app.daltatra;

import android.net.Uri;

/**
 * Defines the content URI of the SCSP configurator provider.
 */
public abstract class ConfiguratorUris {
    /**
     * Content URI of the SCSP configurator provider.
     */
    public static final Uri configuratorUri = Uri.parse("content://com.samsung.android.scsp.configurator/");
}
