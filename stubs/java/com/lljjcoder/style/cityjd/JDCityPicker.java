// Stand-in for CityPickerView's JDCityPicker (liji.library.dev:citypickerview, com.lljjcoder): picks
// a province, then one of its cities, then one of its districts, in three successive list dialogs,
// from the small region file china_city_data.json next to this class on the class path
// (stubs/resources). Cancelling any dialog reports onCancel.
package com.lljjcoder.style.cityjd;

import android.app.AlertDialog;
import android.content.Context;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public class JDCityPicker {
    private Context context;
    private List<ProvinceBean> provinces;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
        try (InputStream in = JDCityPicker.class.getResourceAsStream("china_city_data.json")) {
            provinces = parseProvinces(new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the region data", e);
        }
    }

    private static List<ProvinceBean> parseProvinces(JSONArray array) throws JSONException {
        List<ProvinceBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject province = array.getJSONObject(i);
            List<CityBean> cities = new ArrayList<>();
            JSONArray cityArray = province.getJSONArray("cityList");
            for (int j = 0; j < cityArray.length(); j++) {
                JSONObject city = cityArray.getJSONObject(j);
                List<DistrictBean> districts = new ArrayList<>();
                JSONArray districtArray = city.getJSONArray("cityList");
                for (int k = 0; k < districtArray.length(); k++) {
                    districts.add(new DistrictBean(districtArray.getJSONObject(k).getString("name")));
                }
                cities.add(new CityBean(city.getString("name"), districts));
            }
            list.add(new ProvinceBean(province.getString("name"), cities));
        }
        return list;
    }

    /**
     * The config is dropped here; the library's picker reads its show type from it, and that type
     * can also limit the picker to province and city.
     */
    public void setConfig(JDCityConfig config) {
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        pick("选择省份", provinces.stream().map(ProvinceBean::getName).toArray(String[]::new), p -> {
            ProvinceBean province = provinces.get(p);
            List<CityBean> cities = province.getCityList();
            pick("选择城市", cities.stream().map(CityBean::getName).toArray(String[]::new), c -> {
                CityBean city = cities.get(c);
                List<DistrictBean> districts = city.getCityList();
                pick("选择区县", districts.stream().map(DistrictBean::getName).toArray(String[]::new), d -> {
                    if (listener != null) {
                        listener.onSelected(province, city, districts.get(d));
                    }
                });
            });
        });
    }

    private void pick(String title, String[] names, IntConsumer onPicked) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (dialog, which) -> onPicked.accept(which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
