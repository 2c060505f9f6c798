// Stand-in for the vendor analytics SDK: one log or setting-preference task. Called members only.
package analytics.core;

import java.util.HashMap;
import java.util.Map;

/** Type 0 is a log, 1 a set of setting preferences. */
public class TrackerTask implements Runnable {

    private final TrackerCore core;
    private final Map<String, ?> data;
    private final int type;

    public TrackerTask(TrackerCore core, Map<String, ?> data, int type) {
        this.core = core;
        this.data = new HashMap<>(data);
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            core.settingPrefs.add(data);
        } else {
            core.logs.add(data);
        }
    }
}
