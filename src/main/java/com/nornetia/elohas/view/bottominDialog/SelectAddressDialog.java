/*
 * Bottom dialog with two linked wheels: one for cities and one for the areas of the chosen city.
 * setCityData() fills the city wheel and selects the first city. Each city selection rebuilds the
 * area wheel from areasByCityId, keyed by city id, and resets it to its first area. The caller
 * reads selectedCity and selectedArea from the confirm listener; each wheel disables confirm while
 * it scrolls and enables it again when it stops.
 */
package com.nornetia.elohas.view.bottominDialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.City;
import com.nornetia.elohas.entity.CityArea;
import com.nornetia.elohas.view.wheelpicker.core.AbstractWheelPicker;
import com.nornetia.elohas.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

//选择地址弹窗
public class SelectAddressDialog extends BaseBottomInDiolog {
    private TextView cancelText;
    private TextView confirmText;
    private WheelCurvedPicker cityPicker;
    private WheelCurvedPicker areaPicker;

    private List<City> cities;
    private SparseArray<List<CityArea>> areasByCityId;

    private City selectedCity;
    private CityArea selectedArea;

    /**
     * Area name lists per city id. Each list is built the first time its city is selected and
     * reused on later selections without reading areasByCityId again.
     */
    private SparseArray<List<String>> areaNamesCache;

    public SelectAddressDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_select_address, null);
        cancelText = (TextView) view.findViewById(R.id.tv_cancle);
        confirmText = (TextView) view.findViewById(R.id.tv_sure);
        cityPicker = (WheelCurvedPicker) view.findViewById(R.id.wp_city);
        areaPicker = (WheelCurvedPicker) view.findViewById(R.id.wp_area);
        // Listeners are bound here, during the base constructor. This works because none of these
        // fields has an initializer that would reset them afterwards.
        bindPickerListeners();
        return view;
    }

    /**
     * cities must be non-empty, since the first one is selected at once.
     */
    public void setCityData(List<City> cities, SparseArray<List<CityArea>> areas) {
        this.cities = cities;
        this.areasByCityId = areas;
        List<String> pickCities = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            pickCities.add(cities.get(i).getName());
        }
        cityPicker.setData(pickCities);
        // Sets up the area wheel for the first city and selects its first area (null if it has none).
        selectCity(cities.get(0));
    }

    protected void selectCity(City city) {
        selectedCity = city;
        if (areaNamesCache == null) {
            areaNamesCache = new SparseArray<>();
        }
        // Every city id reaching here needs an entry in areasByCityId; a missing one leaves areas
        // null and the size() call throws.
        List<String> areaNames = areaNamesCache.get(selectedCity.getCityid());
        if (areaNames == null) {
            List<CityArea> areas = areasByCityId.get(selectedCity.getCityid());
            areaNames = new ArrayList<>();
            for (int i = 0; i < areas.size(); i++) {
                areaNames.add(areas.get(i).getName());
            }
            areaNamesCache.put(selectedCity.getCityid(), areaNames);
        }
        areaPicker.setData(areaNames);
        // The area wheel goes back to its first item each time the city changes, matching the
        // selectedArea set below.
        areaPicker.setItemIndex(0);
        areaPicker.refreshData();
        List<CityArea> cityAreas = areasByCityId.get(selectedCity.getCityid());
        // An empty area list gives a null selectedArea, so callers must check it.
        selectedArea = cityAreas.isEmpty() ? null : cityAreas.get(0);
    }

    private void bindPickerListeners() {
        cityPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (cities != null && cities.size() > 0) {
                    // index follows the order of the names given to setData, which is the order of
                    // cities.
                    selectedCity = cities.get(index);
                    selectCity(selectedCity);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // only allow confirming while the wheel is idle
                if (state != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                    confirmText.setEnabled(false);
                } else {
                    confirmText.setEnabled(true);
                }
            }
        });
        areaPicker.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                if (areasByCityId != null && areasByCityId.size() > 0) {
                    // The area is looked up under the current city, so this relies on the area
                    // wheel holding that city's list, as selectCity() sets it.
                    selectedArea = areasByCityId.get(selectedCity.getCityid()).get(index);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (state != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                    confirmText.setEnabled(false);
                } else {
                    confirmText.setEnabled(true);
                }
            }
        });
    }


    public City getSelectedCity() {
        return selectedCity;
    }

    public CityArea getSelectedArea() {
        return selectedArea;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        cancelText.setOnClickListener(cancelListener);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        confirmText.setOnClickListener(confirmListener);
    }

}
