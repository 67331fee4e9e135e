/*
 * Flag that starts false and can only be switched on, never off.
 */
package state;

public final class BooleanFlag {
    private boolean flag;

    public final boolean getFlag() {
        return this.flag;
    }

    public final void enable() {
        this.flag = true;
    }
}
