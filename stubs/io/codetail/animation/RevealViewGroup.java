/*
 * Stand-in for CircularReveal (io.codetail, not served): a layout that can reveal its children.
 */
package io.codetail.animation;

public interface RevealViewGroup {
}
