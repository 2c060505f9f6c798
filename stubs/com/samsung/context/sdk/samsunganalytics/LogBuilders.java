// Stand-in for the vendor analytics SDK: the log builders, each making the key-value map of one log. Called
// members only.
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LogBuilders {

    public static class ScreenViewBuilder {
        protected final Map<String, String> log = new HashMap<>();

        public ScreenViewBuilder setScreenView(String screenId) {
            log.put("pn", screenId);
            return this;
        }

        public Map<String, String> build() {
            // The hit type is derived at build time: a map holding an event name gets "ev", any
            // other "pv". Build hands back the builder's own map, so a later setter still changes
            // a map already built.
            log.put("t", log.containsKey("en") ? "ev" : "pv");
            return log;
        }
    }

    public static class EventBuilder extends ScreenViewBuilder {

        @Override
        public EventBuilder setScreenView(String screenId) {
            super.setScreenView(screenId);
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            log.put("en", eventName);
            return this;
        }

        public EventBuilder setEventValue(long value) {
            log.put("ev", String.valueOf(value));
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            // The dimensions are kept as the map's toString text, so their order follows that
            // map's iteration.
            log.put("cd", dimension.toString());
            return this;
        }
    }

    public static class SettingPrefBuilder {
        private final Map<String, Set<String>> prefs = new HashMap<>();

        public SettingPrefBuilder addKeys(String prefName, Set<String> keys) {
            prefs.computeIfAbsent(prefName, k -> new HashSet<>()).addAll(keys);
            return this;
        }

        public Map<String, Set<String>> build() {
            return prefs;
        }
    }
}
