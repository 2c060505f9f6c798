// Stand-in for the vendor analytics SDK: the custom dimension helper. Called members only.
package analytics.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionUtils {

    public static Map<String, String> toDimensionMap(Map<String, String> details) {
        return new LinkedHashMap<>(details);
    }
}
