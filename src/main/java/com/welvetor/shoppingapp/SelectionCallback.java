/*
 * Hooks that ActionModeActivity calls when selection mode starts and ends.
 */
package com.welvetor.shoppingapp;

public interface SelectionCallback {
    void onSelectionStarted();
    void onSelectionEnded();
}
