/*
 * Builds a vertical list of tappable text options at runtime inside the container from
 * dialog_list_option. Each item is keyed by an int id in a SparseArray, and an id already present
 * is ignored, so adding the same id twice keeps the first item. Items can only be added after
 * onAfterViews has found the container. Tapping an item calls its listener with this dialog and
 * BUTTON_NEUTRAL, without cancelling the dialog here.
 */
package com.welraria.suembroidery.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welraria.suembroidery.R;

public class ListOptionDialog extends BaseCompatDialog {

    private ViewGroup mOptionContainer;
    /**
     * Maps item id to text and is used only to detect duplicate ids and to derive the next
     * automatic id.
     */
    private SparseArray<CharSequence> mItemArray = new SparseArray<>();

    public ListOptionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onAfterViews() {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mOptionContainer = findViewById(R.id.layout_option_container);
    }

    public void addItem(int text, final DialogInterface.OnClickListener clickListener) {
        // Uses the current item count as the id. For example, with items 0 and 1 present the next
        // id is 2; if 2 was already added explicitly, the new item is skipped.
        addItem(mItemArray.size(), text, clickListener);
    }

    public void addItem(int id, @StringRes int text, final DialogInterface.OnClickListener clickListener) {
        addItem(id, text, R.color.colorBaseTitle, clickListener);
    }

    public void addItem(int id, @StringRes int textId, @ColorRes int textColorId, final DialogInterface.OnClickListener clickListener) {
        addItem(id, getContext().getResources().getText(textId), getContext().getResources().getColor(textColorId), clickListener);
    }

    public void addItem(int id, CharSequence text, int textColor, final DialogInterface.OnClickListener clickListener) {
        // A duplicate id returns before anything is inflated, so the earlier item keeps its text,
        // color and listener.
        if (mItemArray.get(id) != null) return;
        mItemArray.put(id, text);
        final TextView textView = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_list_option_item, mOptionContainer, false);
        // Gives each item its own generated view id, so the inflated rows never share an id inside
        // the container.
        textView.setId(View.generateViewId());
        textView.setTextColor(textColor);
        textView.setText(text);
        if (clickListener != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every item passes BUTTON_NEUTRAL, so the listener cannot tell items apart by
                    // the which argument; each item needs its own listener.
                    clickListener.onClick(ListOptionDialog.this, DialogInterface.BUTTON_NEUTRAL);
                }
            });
        }
        mOptionContainer.addView(textView);
    }

    /**
     * Clears both the views and the id map, so ids from createId start again at 0.
     */
    public void clearItems() {
        mOptionContainer.removeAllViews();
        mItemArray.clear();
    }

    public int createId() {
        // Returns the id that the automatic addItem overload would use next, namely the current
        // item count.
        return mItemArray.size();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_list_option;
    }
}
