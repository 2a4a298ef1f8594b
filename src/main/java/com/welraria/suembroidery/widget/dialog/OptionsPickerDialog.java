/*
 * Shows a bottom-anchored wheel picker in one of two modes, gender with one column or
 * province-city-area with three columns, and reports the chosen strings to an
 * OnOptionsPickerSelectListener. buildContentView builds the pickerview widget and re-parents its
 * container into this dialog. show then fills the wheels for the current mode: gender comes from
 * string resources at once, and cities are loaded asynchronously from the city.json asset. Each
 * mode's data is built once and cached, and the wheels are filled only on that first build. On
 * confirm, the selection callback maps wheel indexes back to names using the same cached data.
 */
package com.welraria.suembroidery.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.welraria.suembroidery.R;
import com.welraria.suembroidery.bean.CityItem;
import com.welraria.suembroidery.bean.CityPickerModel;
import com.welraria.suembroidery.bean.ProvinceItem;
import com.welraria.suembroidery.observer.ViewObserver;
import com.welraria.suembroidery.utils.FileUtils;
import com.welraria.suembroidery.utils.GsonUtils;
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerDialog extends BaseCompatDialog {

    /**
     * These are the mode values for setType. Any value other than TYPE_GENDER is handled as city
     * mode.
     */
    public static final int TYPE_GENDER = 0;
    public static final int TYPE_CITY = 1;

    private int mType = TYPE_GENDER;

    /**
     * Index 0 holds the male label and index 1 the female label, matching the wheel positions the
     * selection callback receives.
     */
    private List<String> mGenderData;

    private OptionsPickerView mPickerView;
    /**
     * Null until the first asynchronous load in buildCityData assigns it. The selection callback
     * reads it to turn indexes into names.
     */
    private CityPickerModel mCityPickerModel;

    private OnOptionsPickerSelectListener mOnOptionsSelectListener;

    public OptionsPickerDialog(@NonNull Context context) {
        super(context);
    }

    public OptionsPickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void applyDialogAttributes() {
        super.applyDialogAttributes();
        setGravityBottomAnim();
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    protected void buildContentView() {
        mPickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the first-wheel index. In gender mode it indexes mGenderData
                // directly, so 1 gives the female label.
                if (mType == TYPE_GENDER) {
                    if (mOnOptionsSelectListener != null) {
                        mOnOptionsSelectListener.onOptionsSelect(mType, mGenderData.get(options1));
                    }
                } else {
                    // The indexes follow the nesting built in buildCityData: options1 picks the
                    // province, options2 a city within it, and options3 an area within that city.
                    ProvinceItem province = mCityPickerModel.getOptions1Items().get(options1);
                    CityItem city = province.getCityList().get(options2);
                    String provinceName = province.getName();
                    String cityName = city.getName();
                    // cities without areas show a single empty placeholder entry
                    String areaName = city.getAreaList() != null && !city.getAreaList().isEmpty()
                            ? city.getAreaList().get(options3) : "";
                    // City mode sends three names and gender mode sends one, both through the same
                    // varargs listener.
                    if (mOnOptionsSelectListener != null) {
                        mOnOptionsSelectListener.onOptionsSelect(mType,
                                provinceName, cityName, areaName);
                    }
                }
            }
        }).setDecorView(new RelativeLayout(getContext()))
                .setDividerColor(Color.TRANSPARENT)
                .setLayoutRes(R.layout.dialog_option_picker, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        v.findViewById(R.id.tv_dialog_positive).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData fires the OnOptionsSelectListener above with the
                                // current wheel indexes, and only then is the dialog closed.
                                mPickerView.returnData();
                                cancel();
                            }
                        });
                        v.findViewById(R.id.tv_dialog_negative).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancel();
                            }
                        });
                    }
                }).build();
        ViewGroup contentLayout = mPickerView.getDialogContainerLayout();
        ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        super.setContentView(contentLayout);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, but each build method returns early once its data exists, so the
        // wheels are filled only once per mode.
        if (mType == TYPE_GENDER) {
            buildGenderData();
        } else {
            buildCityData();
        }
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected void onAfterViews() {

    }

    protected void buildGenderData() {
        // Only the first call creates the list and fills the wheel; later calls leave the picker
        // as it is.
        if (mGenderData == null) {
            mGenderData = new ArrayList<>();
            mGenderData.add(getContext().getResources().getString(R.string.label_male));
            mGenderData.add(getContext().getResources().getString(R.string.label_female));
            mPickerView.setPicker(mGenderData);
        }
    }

    protected void buildCityData() {
        // Returns once a load has finished. The null check repeats inside the function because a
        // second show can start another load before the first assigns the model.
        if (mCityPickerModel != null) {
            return;
        }
        RxJava2Observable.async(new Function<Object, CityPickerModel>() {
            @Override
            public CityPickerModel apply(Object o) throws Exception {
                if (mCityPickerModel == null) {
                    String cityJson = FileUtils.readAssetFile(getContext().getAssets(), "city.json");
                    List<ProvinceItem> cityList = GsonUtils.fromJsonArray(cityJson,
                            new TypeToken<List<ProvinceItem>>() {
                            });
                    mCityPickerModel = new CityPickerModel();
                    mCityPickerModel.setOptions1Items(cityList);

                    // Builds the nested lists the picker expects: for each province a list of city
                    // names, and for each city a list of area names. Their indexes line up with
                    // the province list.
                    List<List<String>> cities = new ArrayList<>();
                    List<List<List<String>>> areas = new ArrayList<>();
                    for (ProvinceItem provinceItem : cityList) {
                        List<String> subCities = new ArrayList<>();
                        List<List<String>> subAreas = new ArrayList<>();
                        for (CityItem cityItem : provinceItem.getCityList()) {
                            subCities.add(cityItem.getName());

                            List<String> subSubAreas = new ArrayList<>();
                            // A city with a null or empty area list gets a single empty string, so
                            // the third wheel still has one entry. The selection callback then
                            // reports "" as the area for index 0.
                            if (cityItem.getAreaList() == null || cityItem.getAreaList().isEmpty()) {
                                subSubAreas.add("");
                            } else {
                                subSubAreas.addAll(cityItem.getAreaList());
                            }
                            subAreas.add(subSubAreas);
                        }
                        cities.add(subCities);
                        areas.add(subAreas);
                    }
                    mCityPickerModel.setOptions2Items(cities);
                    mCityPickerModel.setOptions3Items(areas);
                }
                return mCityPickerModel;
            }
        }).subscribe(new ViewObserver<CityPickerModel>(findViewById(R.id.dialog_content_container)) {
            @Override
            public void onNextResponse(CityPickerModel cityPickerModel) {
                // Fills all three wheels from the loaded model once the asynchronous load delivers
                // it.
                mPickerView.setPicker(
                        cityPickerModel.getOptions1Items(),
                        cityPickerModel.getOptions2Items(),
                        cityPickerModel.getOptions3Items());
            }
        });
    }

    public void setOnOptionsSelectListener(OnOptionsPickerSelectListener onOptionsSelectListener) {
        this.mOnOptionsSelectListener = onOptionsSelectListener;
    }

    /**
     * Receives the mode and then the names: one for gender, or province, city and area for city
     * mode.
     */
    public interface OnOptionsPickerSelectListener {
        void onOptionsSelect(int type, String... items);
    }
}
