package recycler;

/**
 * Callback with no arguments, run when a row's download button is clicked.
 */
public interface ActionCallback {
    void onAction();
}
