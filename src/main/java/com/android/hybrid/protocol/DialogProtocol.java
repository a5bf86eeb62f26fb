package com.android.hybrid.protocol;

/**
 * A dialog component (alertType "dialog"): viewType 1-2 two buttons, 3 three buttons.
 */
public class DialogProtocol extends ThemeProtocol {
}
