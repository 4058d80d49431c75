package com.soldetia.guangxitong.entity;

/** Reply of the payment call; handed on whole, callers read code and message. */
public class SystemEntity extends BaseEntity {
    /**
     * Text, so compare with equals, not ==.
     */
    private String code;

    public String getCode() { return code; }
}
