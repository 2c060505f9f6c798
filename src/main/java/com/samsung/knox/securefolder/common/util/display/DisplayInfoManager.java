/*
 * Contract for recording display info for a configuration and later fetching it by front-display
 * flag and configuration.
 */
package com.samsung.knox.securefolder.common.util.display;

import android.content.Context;
import android.content.res.Configuration;

public interface DisplayInfoManager {
    <T extends Context> void update(T context, Configuration configuration);
    DisplayInfo getInfo(boolean isFrontDisplay, Configuration config);
}
