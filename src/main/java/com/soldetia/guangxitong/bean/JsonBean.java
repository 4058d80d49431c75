/*
 * Implements IPickerViewData so a picker lists this province by its name; the nested CityBean
 * holds the next two levels, the city name and its area names.
 */
package com.soldetia.guangxitong.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * province.json 的省份：省名和城市列表，城市下是地区名
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;
        /**
         * Plain strings: the last level, with no nested type below it.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
