// Stand-in for the vendor analytics SDK: the tracker singleton. Called members only.
package analytics;

import android.app.Application;

import analytics.core.TrackerCore;

import com.samsung.context.sdk.samsunganalytics.Configuration;

/** Null until a configuration is set. */
public class Tracker {

    public static Tracker instance;

    public TrackerCore core;

    public Tracker(Application application, Configuration configuration) {
        this.core = new TrackerCore(application, configuration);
    }

    public static Tracker get() {
        return instance;
    }
}
