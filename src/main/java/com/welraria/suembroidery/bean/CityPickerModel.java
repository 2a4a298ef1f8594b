/*
 * Holds the three wheels of a city picker as nested lists. Each level is one list deeper than the
 * one before it: province i has its cities in options2Items at index i, and city j of that
 * province has its areas in options3Items at [i][j].
 */
package com.welraria.suembroidery.bean;

import java.util.List;

/**
 * The three linked wheels of the city picker: provinces, their cities, and the cities' areas.
 */
public class CityPickerModel {
    /**
     * These are the first wheel's rows, and ProvinceItem supplies the text each row shows. The
     * setters store the given lists as they are.
     */
    private List<ProvinceItem> options1Items;
    private List<List<String>> options2Items;
    private List<List<List<String>>> options3Items;

    public List<ProvinceItem> getOptions1Items() {
        return options1Items;
    }

    public void setOptions1Items(List<ProvinceItem> options1Items) {
        this.options1Items = options1Items;
    }

    public List<List<String>> getOptions2Items() {
        return options2Items;
    }

    public void setOptions2Items(List<List<String>> options2Items) {
        this.options2Items = options2Items;
    }

    public List<List<List<String>>> getOptions3Items() {
        return options3Items;
    }

    public void setOptions3Items(List<List<List<String>>> options3Items) {
        this.options3Items = options3Items;
    }
}
