/*
 * Reply model for the cars-around search: BaseEntity's status and message plus a list of cars,
 * each with model, position, net site and price fields. Nearly every value is kept as text, so
 * callers must parse numbers such as distance, coordinates and fen amounts themselves.
 */
package com.soldetia.guangxitong.entity;

import java.util.List;

/** Reply of the cars-around search; data is a list of cars. Money values are fen as text. */
public class CarInfoEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * A primitive int that reads 0 if unset, while the text fields stay null.
         */
        private int id;
        private String carNum;
        private String deviceCode;
        /** "1" fuel, "2" electric. */
        private String type;
        private String modelName;
        private String modelPhoto;
        private String photo;
        private String sweptVolume;
        /** Whole metres as text. */
        private String distance;
        /** Id of the car's net site, as integer text. */
        private String latticePoint;
        private String netsiteName;
        /**
         * Coordinates are kept as text; a caller needing numbers must parse them.
         */
        private String latitude;
        private String longitude;
        /**
         * The deposits and the three money fields below are fen as text: "15000" means 150.00
         * yuan.
         */
        private String deposit;
        private String reserveDeposit;
        private String moneyMil;
        private String moneyMin;
        private String moneyDay;

        public int getId() { return id; }
        public String getCarNum() { return carNum; }
        public String getDeviceCode() { return deviceCode; }
        public String getType() { return type; }
        public String getModelName() { return modelName; }
        public String getModelPhoto() { return modelPhoto; }
        public String getPhoto() { return photo; }
        public String getSweptVolume() { return sweptVolume; }
        public String getDistance() { return distance; }
        public String getLatticePoint() { return latticePoint; }
        public String getNetsiteName() { return netsiteName; }
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }
        public String getDeposit() { return deposit; }
        public String getReserveDeposit() { return reserveDeposit; }
        public String getMoneyMil() { return moneyMil; }
        public String getMoneyMin() { return moneyMin; }
        public String getMoneyDay() { return moneyDay; }
    }
}
