/*
 * Holds two indices that start at -1; each reset method sets its index to 0, not back to -1.
 */
package state;

public final class IndexState {
    private int firstIndex = -1;
    private int secondIndex = -1;

    public final int getFirstIndex() {
        return this.firstIndex;
    }

    public final int getSecondIndex() {
        return this.secondIndex;
    }

    public final void resetFirstIndex() {
        this.firstIndex = 0;
    }

    public final void resetSecondIndex() {
        this.secondIndex = 0;
    }
}
