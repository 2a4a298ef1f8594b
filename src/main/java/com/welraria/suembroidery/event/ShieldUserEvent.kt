/*
 * Event that carries only a user id as a Long, with no validation.
 */
package com.welraria.suembroidery.event

class ShieldUserEvent(val userId : Long)
