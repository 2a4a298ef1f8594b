/*
 * Stand-in for XRecyclerView (not served): a list footer with states 0 hidden, 1 loading, 2 error
 * and 3 the end.
 */
package com.jcodecraeer.xrecyclerview;

import android.view.View;

public interface LoadMoreView {
    void setState(int state);

    View getView();
}
