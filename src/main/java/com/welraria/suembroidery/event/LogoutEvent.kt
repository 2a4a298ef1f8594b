/*
 * Event class with no fields, so an instance carries only its type.
 */
package com.welraria.suembroidery.event

class LogoutEvent
