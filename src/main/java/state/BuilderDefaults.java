package state;

/**
 * The default blocks that ConfigBuilder runs on a fresh IndexState or BooleanFlag. Both are empty,
 * so the target keeps its starting values.
 */
final class BuilderDefaults {
    static final BuilderDefaults indexDefaults = new BuilderDefaults();
    static final BuilderDefaults flagDefaults = new BuilderDefaults();

    final void invoke(Object target) {
    }
}
