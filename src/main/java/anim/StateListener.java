/*
 * Callback contract with two notifications: one for a reset and one for each new integer state.
 */
package anim;

public interface StateListener {
    void onReset();

    void onStateChanged(int i);
}
