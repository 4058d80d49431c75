/*
 * Reply model for one car: BaseEntity's envelope, then data as DataBeanX with the car's fields
 * mostly as text. Its obdResult nests a second data level, the separate DataBean, which holds the
 * remaining mileage.
 */
package com.soldetia.guangxitong.entity;

/** Reply of the car-by-id call; data is one car with the last OBD reading in obdResult. */
public class CarInfo2Entity extends BaseEntity {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        /**
         * A long here, while CarInfoEntity's id is an int.
         */
        private long id;
        private String carNum;
        private String deviceCode;
        /** "1" fuel, else electric. */
        private String type;
        private String photo;
        private String distance;
        private String seat;
        private String fuelType;
        private String fuelConsum;
        private String fuelTankVolume;
        private String remainFuel;
        /**
         * The mileage is reached through getData().getObdResult().getData().getRemainMileage();
         * each level is a reference that stays null unless filled.
         */
        private ObdResultBean obdResult;

        public long getId() { return id; }
        public String getCarNum() { return carNum; }
        public String getDeviceCode() { return deviceCode; }
        public String getType() { return type; }
        public String getPhoto() { return photo; }
        public String getDistance() { return distance; }
        public String getSeat() { return seat; }
        public String getFuelType() { return fuelType; }
        public String getFuelConsum() { return fuelConsum; }
        public String getFuelTankVolume() { return fuelTankVolume; }
        public String getRemainFuel() { return remainFuel; }
        public ObdResultBean getObdResult() { return obdResult; }

        public static class ObdResultBean {
            private DataBean data;

            public DataBean getData() { return data; }
        }
    }

    public static class DataBean {
        /**
         * A primitive, so an unset value reads as 0.0 rather than null.
         */
        private double remainMileage;

        /** Kilometres. */
        public double getRemainMileage() { return remainMileage; }
    }
}
