/*
 * Server record of one day sign. Only the like and collect flags and their two counts have
 * setters, so those are the only fields that can change on the object after it is loaded.
 */
package com.welraria.suembroidery.response.model;

/**
 * One day sign. Field names are the JSON keys. date is in seconds; type 2 is a video;
 * solar_term_type 0 is a normal day.
 */
public class DaySignItem {
    private long id;
    private int type;
    private String file_url;
    private FileInfo file_info;
    private String origin;
    private String desc;
    /**
     * To format this with DateUtils.format, turn it into milliseconds first with
     * DateUtils.millisecond, for example 60 becomes 60000.
     */
    private long date;
    private DaySignCalendarInfo calendar;
    private int solar_term_type;
    private String solar_term;
    private String average_hue;
    private String route;
    private boolean is_like;
    private boolean is_collect;
    private long like_count;
    private long collect_count;
    private long comment_count;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getFile_url() {
        return file_url;
    }

    public FileInfo getFile_info() {
        return file_info;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDesc() {
        return desc;
    }

    public long getDate() {
        return date;
    }

    public DaySignCalendarInfo getCalendar() {
        return calendar;
    }

    public int getSolar_term_type() {
        return solar_term_type;
    }

    public String getSolar_term() {
        return solar_term;
    }

    public String getAverage_hue() {
        return average_hue;
    }

    public String getRoute() {
        return route;
    }

    public boolean isIs_like() {
        return is_like;
    }

    /**
     * This changes only the flag. like_count has its own setter, so a toggle must update both to
     * keep the flag and the count in step.
     */
    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    /**
     * As with is_like, collect_count is not changed here and must be set on its own.
     */
    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public long getLike_count() {
        return like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public long getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(long collect_count) {
        this.collect_count = collect_count;
    }

    /**
     * There is no setter, so the comment count keeps the value it was loaded with.
     */
    public long getComment_count() {
        return comment_count;
    }
}
