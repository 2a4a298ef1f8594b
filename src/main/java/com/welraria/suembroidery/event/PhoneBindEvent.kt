package com.welraria.suembroidery.event

/**
 * A phone number was bound to the account.
 */
class PhoneBindEvent(val phoneNumber: String)
