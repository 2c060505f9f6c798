package com.samsung.knox.securefolder.infrastructure;

import com.samsung.knox.securefolder.common.util.VersionUtil;

import android.os.Build;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.TestHelper;

/**
 * This class checks current features of SEP.
 */

public class ConfigFeature {

    /**
     * Tag
     */
    private static final String TAG = ConfigFeature.class.getSimpleName();

    /**
     * Cached result of isSemDevice()
     */
    private static Boolean sRuntimeSEP = null;

    /**
     * Returns true if Samsung Experience is present and not running a Robolectric unit test, false otherwise
     */
    public static boolean isSemDevice() {
        // Computed once, then cached; NoSuchFieldError on a platform without SEM_INT leaves it
        // null, and the finally block turns that into false.
        if (sRuntimeSEP == null) {
            try {
                sRuntimeSEP = (VersionUtil.INSTANCE.getOneUIVersion() != 0) && (!TestHelper.isRoboUnitTest());
            } catch (NoSuchFieldError e) {
                Log.e(TAG, e.toString());
            } finally {
                if (sRuntimeSEP == null) {
                    sRuntimeSEP = false;
                }
            }
        }
        return sRuntimeSEP;
    }

}
