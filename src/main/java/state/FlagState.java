package state;

public abstract class FlagState extends MapController {
    /**
     * Always passes true to the MapController constructor.
     */
    public FlagState() {
        super(true);
    }
}
