package com.soldetia.guangxitong.entity;

/** Reply of the Zhima authorisation; data is the URL the authorisation page loads. */
public class ZhimaEntity extends BaseEntity {
    /**
     * Null when the reply carries no data; check before loading.
     */
    private String data;

    public String getData() { return data; }
}
