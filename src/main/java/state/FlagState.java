package state;

public abstract class FlagState extends androidx.activity.OnBackPressedCallback {
    /**
     * Always passes true to the OnBackPressedCallback constructor, so it starts enabled.
     */
    public FlagState() {
        super(true);
    }
}
