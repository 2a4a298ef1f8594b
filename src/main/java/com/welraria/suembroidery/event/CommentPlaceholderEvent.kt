package com.welraria.suembroidery.event

/**
 * The unsent text of the comment input, kept as the comment box's placeholder.
 */
class CommentPlaceholderEvent(val placeholder: String)
