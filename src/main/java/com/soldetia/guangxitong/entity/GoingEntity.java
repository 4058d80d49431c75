/*
 * Holds the running trip's elapsed time and mileage; the time arrives split into two ints, hour
 * and minute, rather than as one duration.
 */
package com.soldetia.guangxitong.entity;

/** Reply of getCurrentSteerInfo: the running trip. */
public class GoingEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int hour;
        private int minute;
        private double mileage;

        public int getHour() { return hour; }
        public int getMinute() { return minute; }
        public double getMileage() { return mileage; }
    }
}
