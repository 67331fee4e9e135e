/*
 * Collects display settings and copies them into one shared ResultBuilder when build is called.
 * Because the builder is reused, every build returns Options reflecting all settings made so far.
 */
package state;

public final class ConfigBuilder {
    private boolean animated;
    private final ResultBuilder builder = new ResultBuilder();
    private boolean sticky;
    private boolean visible;
    /**
     * Stays -1 until setPositionAndAnimate runs.
     */
    private int position = -1;

    /**
     * Left and right margins come from an IndexState filled by the shared index defaults; top and
     * bottom margins are set back to -1.
     */
    public final void loadDefaults() {
        BuilderDefaults defaults = BuilderDefaults.indexDefaults;
        IndexState indexState = new IndexState();
        defaults.invoke(indexState);
        int firstIndex = indexState.getFirstIndex();
        ResultBuilder resultBuilder = this.builder;
        resultBuilder.setLeftMargin(firstIndex);
        resultBuilder.setRightMargin(indexState.getSecondIndex());
        resultBuilder.setTopMargin(-1);
        resultBuilder.setBottomMargin(-1);
    }

    public final Options build() {
        this.builder.setEnabled(this.visible);
        // visible feeds the enabled setting, sticky feeds visible, and animated feeds pinned. The
        // position-based Options form is always used, because setPosition clears the label.
        this.builder.setVisible(this.sticky);
        this.builder.setPosition(this.position, false, this.animated);
        return this.builder.build();
    }

    public final void setPositionAndAnimate(int i) {
        BuilderDefaults defaults = BuilderDefaults.flagDefaults;
        this.position = i;
        BooleanFlag booleanFlag = new BooleanFlag();
        defaults.invoke(booleanFlag);
        this.animated = booleanFlag.getFlag();
    }

    public final void markVisible() {
        this.visible = true;
    }

    public final void markSticky() {
        this.sticky = true;
    }
}
