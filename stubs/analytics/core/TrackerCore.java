// Stand-in for the vendor analytics SDK: the tracker core. Called members only.
package analytics.core;

import android.app.Application;
import android.os.Build;

import com.samsung.context.sdk.samsunganalytics.Configuration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Nothing leaves the stand-in device: the logs and setting preferences are kept in memory. */
public class TrackerCore {

    public final Application application;
    public Configuration configuration;
    public final String deviceInfo = Build.MODEL;
    public final List<Map<String, ?>> logs = new CopyOnWriteArrayList<>();
    public final List<Map<String, ?>> settingPrefs = new CopyOnWriteArrayList<>();

    public TrackerCore(Application application, Configuration configuration) {
        this.application = application;
        this.configuration = configuration;
    }
}
