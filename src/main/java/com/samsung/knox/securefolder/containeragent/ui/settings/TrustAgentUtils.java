package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.ComponentName;

/**
 * The trust agents the settings offer for the Secure Folder's lock.
 */
public class TrustAgentUtils {

    /** One trust agent: its service component and the title and summary its settings row shows. */
    public static class TrustAgentComponentInfo {
        public ComponentName componentName;
        public String title;
        public String summary;
    }
}
