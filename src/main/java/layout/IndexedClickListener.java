package layout;

/**
 * The system that LayoutNode hands on to its targets when it resolves or propagates.
 */
public interface IndexedClickListener {
}
