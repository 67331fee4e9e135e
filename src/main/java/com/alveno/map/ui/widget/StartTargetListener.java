/*
 * Receives clicks on the start and target rows of NavPreBottomPopup.
 */
package com.alveno.map.ui.widget;

public interface StartTargetListener {
    void onStartClick();

    void onTargetClick();
}
