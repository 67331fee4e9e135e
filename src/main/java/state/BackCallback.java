package state;

/**
 * Forwards back presses to the owning ClockTicker.
 */
public final class BackCallback extends androidx.activity.q_2 {
    final ClockTicker owner;

    BackCallback(ClockTicker owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void c() {
        this.owner.handleBackPressed();
    }
}
