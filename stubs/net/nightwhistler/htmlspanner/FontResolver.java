/*
 * Stand-in for HtmlSpanner (not served): gives the font HTML text is drawn in.
 */
package net.nightwhistler.htmlspanner;

public interface FontResolver {
    FontFamily getDefaultFont();
}
