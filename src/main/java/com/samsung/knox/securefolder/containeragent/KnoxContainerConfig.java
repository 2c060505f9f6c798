/*
 * Holds public version strings that start as "N/A" and are set to "2.0.0" by the static
 * initializer when PersonaAdapter reports that the 2.0.0 container version is supported.
 */
package com.samsung.knox.securefolder.containeragent;

import com.samsung.knox.securefolder.adapter.PersonaAdapter;

public class KnoxContainerConfig {
    public static final String TAG = "ContainerAgent2";

    public static String CURRENT_VERSION = "N/A";
    public static String LATEST_VERSION = "N/A";

    static {
        if (PersonaAdapter.isKnoxVersionSupported("KNOX_CONTAINER_VERSION_2_0_0")) {
            CURRENT_VERSION = "2.0.0";
            LATEST_VERSION = "2.0.0";
        }
    }
}
