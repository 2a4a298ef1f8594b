/*
 * Stand-in for Flipboard bottomsheet (not served): changes the content view as the sheet moves.
 */
package com.flipboard.bottomsheet;

public interface ViewTransformer {
}
