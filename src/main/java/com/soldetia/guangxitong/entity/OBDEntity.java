package com.soldetia.guangxitong.entity;

/** Reply of the OBD device calls; callers read only status and message. */
public class OBDEntity extends BaseEntity {
}
