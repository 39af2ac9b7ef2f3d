// Stand-in for com.google.android.libraries.places.widget.model.AutocompleteActivityMode (Places SDK,
// not served by any registry).
package com.google.android.libraries.places.widget.model;

/**
 * How the search screen is shown. The stand-in screen always fills the window.
 */
public enum AutocompleteActivityMode {
    FULLSCREEN
}
