package provider;

import java.util.HashMap;
import java.util.Map;

/**
 * The LoadProvider for each pair of data class and resource class.
 */
public class LoadProviderRegistry {
    private final Map<String, LoadProvider> providers = new HashMap<>();

    public synchronized void register(Class dataClass, Class resourceClass, LoadProvider provider) {
        providers.put(dataClass.getName() + "->" + resourceClass.getName(), provider);
    }

    /**
     * Null when no provider is registered for the pair.
     */
    public synchronized LoadProvider get(Class dataClass, Class resourceClass) {
        return providers.get(dataClass.getName() + "->" + resourceClass.getName());
    }
}
