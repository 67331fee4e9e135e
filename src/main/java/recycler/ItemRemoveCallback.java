package recycler;

/**
 * Receives the position of the list row that was tapped.
 */
public interface ItemRemoveCallback {
    void onItemRemove(int position);
}
