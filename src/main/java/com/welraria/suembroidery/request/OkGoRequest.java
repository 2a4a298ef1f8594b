/*
 * An interface that declares no methods, fields or constants.
 */
package com.welraria.suembroidery.request;

public interface OkGoRequest
{
}
