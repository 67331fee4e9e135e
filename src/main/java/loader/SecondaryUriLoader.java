/*
 * Delegates to the given loader, passing 1 as the second argument where PrimaryUriLoader passes 0.
 */
package loader;

import model.DelegatingLoader;
import model.ModelLoader;

public final class SecondaryUriLoader extends DelegatingLoader {
    public SecondaryUriLoader(ModelLoader signalReading) {
        super(signalReading, 1);
    }
}
