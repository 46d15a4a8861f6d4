/*
 * Single-method hook that AnimatedButton and IconLabelGroup run when clicked.
 */
package com.lorbefen.core.ui;

public interface ClickCallback {
    void onClick();
}
