package com.welraria.suembroidery.event

/**
 * The user id is a primitive Long, so never null.
 */
class ShieldUserEvent(private val userId : Long) {
    fun getUserId() : Long{
        return this.userId
    }
}
