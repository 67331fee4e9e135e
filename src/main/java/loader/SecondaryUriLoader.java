package loader;

import model.DelegatingLoader;
import model.SignalReading;

public final class SecondaryUriLoader extends DelegatingLoader {
    public SecondaryUriLoader(SignalReading signalReading) {
        // Differs from PrimaryUriLoader only by passing 1 instead of 0.
        super(signalReading, 1);
    }
}
