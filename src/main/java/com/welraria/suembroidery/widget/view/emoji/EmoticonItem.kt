/*
 * An immutable value for one emoticon; as a data class, its equality covers all five fields.
 */
package com.welraria.suembroidery.widget.view.emoji

data class EmoticonItem(
    val chs: String,
    val cht: String,
    val gif: String,
    val png: String,
    val type: String
)
