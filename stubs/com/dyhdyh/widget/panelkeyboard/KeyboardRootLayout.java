/*
 * Stand-in for the dyhdyh panelkeyboard library (not served): the root of a screen with a keyboard
 * panel. It takes the soft keyboard as shown while it is squeezed by more than a quarter of its
 * full height (adjustResize).
 */
package com.dyhdyh.widget.panelkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class KeyboardRootLayout extends LinearLayout {
    private int mFullHeight;
    private boolean mKeyboardShow;

    public KeyboardRootLayout(Context context) {
        super(context);
    }

    public KeyboardRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFullHeight = Math.max(mFullHeight, h);
        mKeyboardShow = h < mFullHeight * 3 / 4;
        if (mKeyboardShow) {
            KeyboardPanelLayout panel = findPanel(this);
            if (panel != null) {
                panel.hidePanels();
            }
        }
    }

    public boolean isKeyboardShow() {
        return mKeyboardShow;
    }

    /**
     * Back closes an open panel first: returns true when it did.
     */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyboardPanelLayout panel = findPanel(this);
            return panel != null && panel.hidePanels();
        }
        return false;
    }

    private static KeyboardPanelLayout findPanel(View view) {
        if (view instanceof KeyboardPanelLayout) {
            return (KeyboardPanelLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                KeyboardPanelLayout panel = findPanel(group.getChildAt(i));
                if (panel != null) {
                    return panel;
                }
            }
        }
        return null;
    }
}
