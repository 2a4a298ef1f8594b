/*
 * Stand-in for the dyhdyh panelkeyboard library (not served): holds panels (such as the emoticon
 * panel) that take the soft keyboard's place.
 */
package com.dyhdyh.widget.panelkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

public class KeyboardPanelLayout extends FrameLayout {

    public KeyboardPanelLayout(Context context) {
        super(context);
    }

    public KeyboardPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the panel with the given id in place of the keyboard, or, when it is already shown,
     * hides it and opens the keyboard again.
     */
    public void togglePanelView(Window window, int panelId, boolean keyboardShowing, EditText editText) {
        View panel = findViewById(panelId);
        if (panel == null) {
            return;
        }
        if (getVisibility() == VISIBLE && panel.getVisibility() == VISIBLE) {
            hidePanels();
            KeyboardUtils.openSoftKeyboard(editText);
        } else {
            if (keyboardShowing) {
                KeyboardUtils.closeSoftKeyboard(editText);
            }
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(getChildAt(i) == panel ? VISIBLE : GONE);
            }
            setVisibility(VISIBLE);
        }
    }

    /**
     * Returns whether a panel was showing.
     */
    public boolean hidePanels() {
        boolean shown = getVisibility() == VISIBLE;
        setVisibility(GONE);
        return shown;
    }
}
