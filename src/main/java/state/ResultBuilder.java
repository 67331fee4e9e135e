/*
 * Mutable builder for Options in which integer settings start at -1 and booleans at false. build
 * chooses between the label-based and position-based Options constructors depending on whether a
 * label is set.
 */
package state;

public final class ResultBuilder {
    private int bottomMargin;
    private boolean enabled;
    private int leftMargin;
    private String label;
    private int position;
    private boolean pinned;
    private int rightMargin;
    private boolean sticky;
    private int topMargin;
    private boolean visible;

    public ResultBuilder() {
        this.position = -1;
        this.leftMargin = -1;
        this.rightMargin = -1;
        this.topMargin = -1;
        this.bottomMargin = -1;
    }

    public final Options build() {
        // A non-null label takes precedence, and the position is then not passed.
        if (this.label != null) {
            return new Options(this.enabled, this.visible, this.label, this.sticky, this.pinned, this.leftMargin, this.rightMargin, this.topMargin, this.bottomMargin);
        }
        return new Options(this.enabled, this.visible, this.position, this.sticky, this.pinned, this.leftMargin, this.rightMargin, this.topMargin, this.bottomMargin);
    }

    public final void setBottomMargin(int i) {
        this.bottomMargin = i;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setLeftMargin(int i) {
        this.leftMargin = i;
    }

    public final void setRightMargin(int i) {
        this.rightMargin = i;
    }

    public final void setTopMargin(int i) {
        this.topMargin = i;
    }

    /**
     * Clears any label, so the next build uses this position; isClickable is stored as sticky and
     * isPinned as pinned.
     */
    public final void setPosition(int position, boolean isClickable, boolean isPinned) {
        this.position = position;
        this.label = null;
        this.sticky = isClickable;
        this.pinned = isPinned;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
