/*
 * Delegates to the given loader, passing 0 as the second argument where SecondaryUriLoader passes
 * 1.
 */
package loader;

import model.DelegatingLoader;
import model.ModelLoader;

public final class PrimaryUriLoader extends DelegatingLoader {
    public PrimaryUriLoader(ModelLoader signalReading) {
        super(signalReading, 0);
    }
}
