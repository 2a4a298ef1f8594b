/*
 * Callback fired when a watched adapter's item count may have changed, so the empty view can be
 * shown or hidden.
 */
package com.welraria.suembroidery.observer;

public interface EmptyDataObserverCallback {
    void onItemCountChanged();
}
