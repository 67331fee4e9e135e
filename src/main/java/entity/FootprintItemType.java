package entity;

/**
 * A row of the footprint list; type tells which row it is.
 */
public final class FootprintItemType {
    public final int type;

    public FootprintItemType(int type) {
        this.type = type;
    }
}
