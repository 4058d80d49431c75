package com.soldetia.guangxitong.view.custom.city.model;

/**
 * 城市, as the server lists it: the name, its pinyin (sorts the list and gives the letter of the
 * city's section) and the type, 1 for a city where the service is open.
 */
public class City {
    private String name;
    private String pinyin;
    /**
     * 1 where the service is open; the list greys any other value.
     */
    private int type;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getType() {
        return type;
    }
}
