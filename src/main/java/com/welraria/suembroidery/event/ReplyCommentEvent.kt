/*
 * Event that wraps one CommentItem, exposed as the read-only comment property.
 */
package com.welraria.suembroidery.event

import com.welraria.suembroidery.response.model.CommentItem

class ReplyCommentEvent(val comment : CommentItem)
