/*
 * Calendar labels for a day sign: the weekday name, the lunar month and day as ready-made text,
 * and a flag for today. The values are only stored as parsed; nothing here computes or checks
 * them. Missing strings stay null, and a missing flag stays false.
 */
package com.welraria.suembroidery.response.model;

public class DaySignCalendarInfo
{
    private String week_name;
    private String lunar_month_chinese;
    private String lunar_day_chinese;
    /**
     * Taken from the server as given rather than from the device clock.
     */
    private boolean is_today;

    public String getWeek_name()
    {
        return week_name;
    }

    public void setWeek_name(String week_name)
    {
        this.week_name = week_name;
    }

    public String getLunar_month_chinese()
    {
        return lunar_month_chinese;
    }

    public void setLunar_month_chinese(String lunar_month_chinese)
    {
        this.lunar_month_chinese = lunar_month_chinese;
    }

    public String getLunar_day_chinese()
    {
        return lunar_day_chinese;
    }

    public void setLunar_day_chinese(String lunar_day_chinese)
    {
        this.lunar_day_chinese = lunar_day_chinese;
    }

    /**
     * Bean getter named from the field is_today, hence the doubled prefix.
     */
    public boolean isIs_today()
    {
        return is_today;
    }

    public void setIs_today(boolean is_today)
    {
        this.is_today = is_today;
    }
}
