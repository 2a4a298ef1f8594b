/*
 * Maps a nullable Boolean to an int: true gives 0, false or null gives 1.
 */
package com.welraria.suembroidery.request.params;

public class OperateUtils
{
    public static int getIntValue(Boolean b)
    {
        return b != null && b ? 0 : 1;
    }
}
