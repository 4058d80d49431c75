package com.soldetia.guangxitong.entity;

/** Reply of the damage declaration; data is a plain string. */
public class ExceptionEntity extends BaseEntity {
    /**
     * Declared as String, so the reply must carry text here, not an object.
     */
    private String data;

    public String getData() { return data; }
}
