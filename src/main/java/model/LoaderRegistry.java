package model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The image loader's ModelLoaderFactory for each pair of model class and data class, and the
 * loaders built from them.
 */
public class LoaderRegistry {
    private final Context context;
    private final Map<String, ModelLoaderFactory> factories = new HashMap<>();
    private final Map<String, ModelLoader> loaders = new HashMap<>();

    public LoaderRegistry(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the factory that was registered for the pair before, or null.
     */
    public synchronized ModelLoaderFactory register(Class modelClass, Class dataClass, ModelLoaderFactory factory) {
        String key = modelClass.getName() + "->" + dataClass.getName();
        loaders.remove(key);
        return factories.put(key, factory);
    }

    /**
     * The loader for the pair, built once by its factory; null when no factory is registered.
     */
    public synchronized ModelLoader loaderFor(Class modelClass, Class dataClass) {
        String key = modelClass.getName() + "->" + dataClass.getName();
        ModelLoader loader = loaders.get(key);
        if (loader == null) {
            ModelLoaderFactory factory = factories.get(key);
            if (factory == null) {
                return null;
            }
            loader = factory.create(context, this);
            loaders.put(key, loader);
        }
        return loader;
    }
}
