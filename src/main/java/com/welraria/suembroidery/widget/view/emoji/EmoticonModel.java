/*
 * Wraps the list of emoticons; it stays null until something outside this class fills it.
 */
package com.welraria.suembroidery.widget.view.emoji;

import java.util.List;

/**
 * The content of emoji/emoji.json.
 */
public class EmoticonModel {
    private List<EmoticonItem> emoticons;

    public List<EmoticonItem> getEmoticons() {
        return emoticons;
    }
}
