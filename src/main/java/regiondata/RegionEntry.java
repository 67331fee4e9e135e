package regiondata;

/**
 * An entry of the map screen's floor list: the floor id (name) and, for a floor change of the
 * route, the floor ids where that part of the route starts and ends.
 */
public final class RegionEntry {
    private final String name;
    private final String startName;
    private final String endName;

    public RegionEntry(String name, String startName, String endName) {
        this.name = name;
        this.startName = startName;
        this.endName = endName;
    }

    public final String getName() {
        return name;
    }

    public final String getStartName() {
        return startName;
    }

    public final String getEndName() {
        return endName;
    }
}
