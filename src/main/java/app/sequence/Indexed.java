/*
 * Read-only indexed node with a label, a kind, string items and nested children.
 */
package app.sequence;

public interface Indexed {
    String label();
    int size();
    String itemAt(int index);
    Indexed nestedAt(int index);
    boolean isEmptyAt(int index);
    BaseKind kind();
}
