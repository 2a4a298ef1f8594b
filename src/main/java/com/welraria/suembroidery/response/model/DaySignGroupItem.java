/*
 * One year-and-month group of day signs. It holds a single item, a list of items and a year label
 * from the ganzhi cycle. Gson builds instances through the no-argument constructor. The copy
 * constructor makes a header-only copy of an existing group.
 */
package com.welraria.suembroidery.response.model;

import java.util.List;

public class DaySignGroupItem
{
    /**
     * Public constant with a negative month value; this class neither sets nor checks it.
     */
    public static final int EMPTY_MONTH = -1 ;

    private int year;
    private int month;
    private DaySignItem item;
    /**
     * A list of items for the group, next to the single item field; null when the JSON has no
     * infos key.
     */
    private List<DaySignItem> infos;
    private String ganzhi_year_animal;

    /**
     * Copies only year, month and ganzhi_year_animal; item and infos stay null. For example, a
     * group holding five infos yields a copy with null infos. Passing null throws a
     * NullPointerException.
     */
    public DaySignGroupItem(DaySignGroupItem group){
        this.year = group.year;
        this.month = group.month;
        this.ganzhi_year_animal = group.ganzhi_year_animal;
    }

    /**
     * Needed because declaring the copy constructor removes the implicit default one. Gson uses
     * this constructor to create instances.
     */
    public DaySignGroupItem(){
    }

    public String getGanzhi_year_animal() {
        return ganzhi_year_animal;
    }

    public void setGanzhi_year_animal(String ganzhi_year_animal) {
        this.ganzhi_year_animal = ganzhi_year_animal;
    }

    public int getYear()
    {
        return year;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public int getMonth()
    {
        return month;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public DaySignItem getItem()
    {
        return item;
    }

    public void setItem(DaySignItem item)
    {
        this.item = item;
    }

    public List<DaySignItem> getInfos()
    {
        return infos;
    }

    public void setInfos(List<DaySignItem> infos)
    {
        this.infos = infos;
    }
}
