package com.welraria.suembroidery.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of city.json with its cities; the picker wheel shows its name.
 */
public class ProvinceItem implements IPickerViewData {
    private String name;
    private List<CityItem> cityList;

    public String getName() {
        return name;
    }

    public List<CityItem> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
