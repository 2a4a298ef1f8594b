/*
 * Event that holds one UserInfo, which getUser returns unchanged.
 */
package com.welraria.suembroidery.event

import com.welraria.suembroidery.response.model.UserInfo

class LoginEvent(private val user : UserInfo) {
    fun getUser() : UserInfo{
        return this.user
    }
}
