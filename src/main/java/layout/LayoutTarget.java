package layout;

/**
 * Registered with a LayoutNode; told when the node is resolved or passes another target on.
 */
public interface LayoutTarget {
    void updateFromNode(IndexedClickListener system, LayoutNode node, boolean remove);

    void updateFromTarget(IndexedClickListener system, LayoutTarget target, boolean remove);
}
