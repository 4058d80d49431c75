/*
 * Holds the city lists for the city picker under one DataBean: hot cities and opened cities, both
 * as the picker's own City model.
 */
package com.soldetia.guangxitong.entity;

import com.soldetia.guangxitong.view.custom.city.model.City;

import java.util.List;

/** Reply of queryAlreadyCity. */
public class CityEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<City> hotCitys;
        private List<City> openCitys;

        public List<City> getHotCitys() { return hotCitys; }
        public List<City> getOpenCitys() { return openCitys; }
    }
}
