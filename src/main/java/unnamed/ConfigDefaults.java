package unnamed;

import java.util.HashMap;
import java.util.Map;

// The settings a reset (and the first run) puts back, by key; a key not listed falls back to its getter's default.
public final class ConfigDefaults {
    /**
     * A new map on each call, so callers may change it freely.
     */
    public static Map<String, Object> create() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(StringConstants.KEY_AUTO_UPDATE, true);
        return defaults;
    }
}
