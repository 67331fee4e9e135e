package loader;

import model.DelegatingLoader;
import model.SignalReading;

public final class PrimaryUriLoader extends DelegatingLoader {
    public PrimaryUriLoader(SignalReading signalReading) {
        // Passes 0 to DelegatingLoader, where SecondaryUriLoader passes 1.
        super(signalReading, 0);
    }
}
