/*
 * Stand-in for HtmlSpanner (not served): a tap on a link; true when handled.
 */
package net.nightwhistler.htmlspanner.handlers.listeners;

import android.view.View;

public interface OnClickUrlListener {
    boolean onClickUrl(View view, String url);
}
