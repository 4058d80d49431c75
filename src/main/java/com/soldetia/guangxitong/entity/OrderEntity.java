/*
 * Holds the order just generated: its order number, the matching OBD order number and its state,
 * all under one DataBean.
 */
package com.soldetia.guangxitong.entity;

/** Reply of generateOrder; data is the new order. */
public class OrderEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String orderNo;
        private String obdOrderNo;
        private int state;

        public String getOrderNo() { return orderNo; }
        public String getObdOrderNo() { return obdOrderNo; }
        public int getState() { return state; }
    }
}
