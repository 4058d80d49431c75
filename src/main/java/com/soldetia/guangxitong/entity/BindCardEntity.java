package com.soldetia.guangxitong.entity;

/** Reply of binding a bank card; data is the HTML page shown on the result screen. */
public class BindCardEntity extends BaseEntity {
    /**
     * HTML text, not a URL. Load it as page content.
     */
    private String data;

    public String getData() { return data; }
}
