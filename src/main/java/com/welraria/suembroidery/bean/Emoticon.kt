package com.welraria.suembroidery.bean

/**
 * Plain data holder; all five fields are required non-null strings.
 */
data class Emoticon(
    val chs: String,
    val cht: String,
    val gif: String,
    val png: String,
    val type: String
)
