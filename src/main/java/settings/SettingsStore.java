package settings;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the shared settings key set and a per-instance cache that keeps insertion order.
 */
public final class SettingsStore {
    /**
     * Built once, when the class is loaded.
     */
    public static final SettingsStore DEFAULT = new SettingsStore(MapsKt.emptyMap());
    private final Set keys;
    private final LinkedHashMap cache;

    public SettingsStore(Map map) {
        Set settingsKeys = SetsKt.emptySet();
        this.keys = settingsKeys;
        // Each store gets its own empty cache. The keys are the shared empty set.
        this.cache = new LinkedHashMap();
    }

    public final Set getKeys() {
        return this.keys;
    }

    public final LinkedHashMap getCache() {
        return this.cache;
    }
}
