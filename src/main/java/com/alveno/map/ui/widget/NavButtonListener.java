/*
 * Receives navigation and simulation button clicks from NavPreBottomPopup.
 */
package com.alveno.map.ui.widget;

public interface NavButtonListener {
    void onNavigateClick();

    void onSimulateClick();
}
