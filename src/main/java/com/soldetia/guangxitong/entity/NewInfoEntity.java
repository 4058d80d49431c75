package com.soldetia.guangxitong.entity;

/** Reply whose data, when present, is a plain string (the stored file path for uploads). */
public class NewInfoEntity extends BaseEntity {
    /**
     * Null when the reply carries no data, so check before using it as a path.
     */
    private String data;

    public String getData() { return data; }
}
