package com.welraria.suembroidery.bean;

import java.util.List;

/**
 * A city of city.json with its areas, which may be missing.
 */
public class CityItem {
    private String name;
    private List<String> areaList;

    public String getName() {
        return name;
    }

    public List<String> getAreaList() {
        return areaList;
    }
}
