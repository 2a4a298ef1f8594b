package com.welraria.suembroidery.widget.view.emoji;

/**
 * An emoticon key found in a text, with its start and end offsets.
 */
public class EmoticonExtractInfo {
    private EmoticonItem item;
    private int start;
    private int end;

    public EmoticonItem getItem() {
        return item;
    }

    public void setItem(EmoticonItem item) {
        this.item = item;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
