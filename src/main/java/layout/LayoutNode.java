/*
 * Node that keeps a rank for ordering and a list of LayoutTarget objects to notify. addTarget adds
 * a target once, growing the array as needed. resolve stores a strength, marks the node blocked
 * and calls updateFromNode on each target, while propagate calls updateFromTarget with a given
 * target; both then empty the list. reset restores the fields so the node can be reused.
 */
package layout;

import java.util.Arrays;

public final class LayoutNode implements Comparable {
    public boolean blocked;
    public int depth;
    int kind;
    public int mode = 0;
    float[] matrix;
    public int rank = -1;
    int sourceNodeId = -1;
    public float strength;
    public boolean targetBlocked = false;
    LayoutTarget[] targets;
    int targetCount = 0;
    float[] predMin;

    public LayoutNode(int i) {
        this.depth = 0;
        this.kind = i;
        this.matrix = new float[9];
        this.predMin = new float[9];
        this.targets = new LayoutTarget[16];
    }

    /**
     * Duplicates are found by identity, so adding the same target twice keeps one entry. Past 16
     * entries the array doubles, so the 17th target grows it to 32.
     */
    public final void addTarget(LayoutTarget layoutTarget) {
        for (int i = 0; i < targetCount; i++) {
            if (targets[i] == layoutTarget) {
                return;
            }
        }
        if (targetCount >= targets.length) {
            targets = Arrays.copyOf(targets, targets.length * 2);
        }
        targets[targetCount] = layoutTarget;
        targetCount++;
    }

    /**
     * Later entries shift left one slot and keep their order; an absent target changes nothing.
     */
    public final void removeTarget(LayoutTarget layoutTarget) {
        int i = targetCount;
        for (int i2 = 0; i2 < i; i2++) {
            if (targets[i2] == layoutTarget) {
                int i3 = i2;
                while (i3 < i - 1) {
                    targets[i3] = targets[i3 + 1];
                    i3++;
                }
                targetCount--;
                return;
            }
        }
    }

    public final void reset() {
        this.kind = 5;
        this.depth = 0;
        this.rank = -1;
        this.sourceNodeId = -1;
        this.strength = 0.0f;
        this.blocked = false;
        for (int i = 0; i < this.targetCount; i++) {
            this.targets[i] = null;
        }
        this.targetCount = 0;
        this.mode = 0;
        this.targetBlocked = false;
        Arrays.fill(this.predMin, 0.0f);
    }

    @Override
    public final int compareTo(Object obj) {
        // Lower rank sorts first: ranks 3 and 7 give -4, and an unset rank of -1 sorts before any
        // ranked node.
        return this.rank - ((LayoutNode) obj).rank;
    }

    public final void resolve(IndexedClickListener indexedClickListener, float f) {
        this.strength = f;
        this.blocked = true;
        this.sourceNodeId = -1;
        LayoutTarget[] layoutTargetArr2 = this.targets;
        int i = this.targetCount;
        for (int i2 = 0; i2 < i; i2++) {
            layoutTargetArr2[i2].updateFromNode(indexedClickListener, this, false);
        }
        // The list is emptied after notifying, so each target hears of this resolve once and must
        // be added again to hear of the next.
        this.targetCount = 0;
    }

    public final void propagate(IndexedClickListener indexedClickListener, LayoutTarget layoutTarget) {
        LayoutTarget[] layoutTargetArr2 = this.targets;
        int i = this.targetCount;
        for (int i2 = 0; i2 < i; i2++) {
            layoutTargetArr2[i2].updateFromTarget(indexedClickListener, layoutTarget, false);
        }
        this.targetCount = 0;
    }

    public final String toString() {
        return "" + this.rank;
    }
}
