/*
 * Immutable set of options whose place is given either as a number or as a label. The two public
 * constructors differ only in that choice, and both pass into the private one, which assigns all
 * ten fields as given with no checks on the values.
 */
package state;

/**
 * The options that ResultBuilder builds: flags, the position (or the label that stands for it) and
 * the four margins, kept as they were given.
 */
public final class Options {
    public final boolean enabled;
    public final boolean visible;
    /**
     * Holds -1 when the options were built from a label.
     */
    public final int position;
    /**
     * Null when the options were built from a position, so a non-null label marks the label form.
     */
    public final String label;
    public final boolean sticky;
    public final boolean pinned;
    public final int leftMargin;
    public final int rightMargin;
    public final int topMargin;
    public final int bottomMargin;

    /**
     * Position form: the label stays null.
     */
    public Options(boolean enabled, boolean visible, int position, boolean sticky, boolean pinned, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        this(enabled, visible, position, null, sticky, pinned, leftMargin, rightMargin, topMargin, bottomMargin);
    }

    /**
     * Label form: the position is fixed at -1, so readers should test the label, not the position,
     * to tell the forms apart.
     */
    public Options(boolean enabled, boolean visible, String label, boolean sticky, boolean pinned, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        this(enabled, visible, -1, label, sticky, pinned, leftMargin, rightMargin, topMargin, bottomMargin);
    }

    private Options(boolean enabled, boolean visible, int position, String label, boolean sticky, boolean pinned, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        this.enabled = enabled;
        this.visible = visible;
        this.position = position;
        this.label = label;
        this.sticky = sticky;
        this.pinned = pinned;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }
}
