/*
 * Holds the running order as the trip data reports it: order and device order numbers, run
 * distance and minutes, the money so far, the take and return times, and the car with its take and
 * return net sites. Money figures come in mixed types, text for some and Integer for others, so
 * each needs its own null and parse handling.
 */
package com.soldetia.guangxitong.entity;

/** Reply of carCurrentInfo: the running order with its trip figures. Money values are fen. */
public class OBDDetailEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private long carId;
        private String orderNo;
        private String obdOrderNo;
        /**
         * Primitive fields such as these read as 0 when unset, which cannot be told apart from a
         * real zero.
         */
        private long carReturnOil;
        private long stopMilesAges;
        private double runMiles;
        /**
         * Text, not numbers, so callers must parse them; a null or non-numeric value fails the
         * parse.
         */
        private String runMin;
        private String consumeAmount;
        private String mileageMoney;
        /**
         * Integer, not int, so an absent value stays null instead of 0; unboxing it straight into
         * an int would throw.
         */
        private Integer minMoney;
        private Integer errorRplaceServAmt;
        private long realReturnPlace;
        private long besReturnPlace;
        private String realTakeTime;
        private String realReturnTime;
        private OrderListEntity.CarBean carInfo;
        private NetsiteEntity.DataBean.SiteListBean.ListBean takePlaceNetsiteInfo;
        private NetsiteEntity.DataBean.SiteListBean.ListBean returnNetsiteInfo;

        public long getCarId() { return carId; }
        public String getOrderNo() { return orderNo; }
        public String getObdOrderNo() { return obdOrderNo; }
        public long getCarReturnOil() { return carReturnOil; }
        public long getStopMilesAges() { return stopMilesAges; }
        public double getRunMiles() { return runMiles; }
        public String getRunMin() { return runMin; }
        public String getConsumeAmount() { return consumeAmount; }
        public String getMileageMoney() { return mileageMoney; }
        public Integer getMinMoney() { return minMoney; }
        public Integer getErrorRplaceServAmt() { return errorRplaceServAmt; }
        /** Net site ids; differing places mean a return away from the booked site. */
        public long getRealReturnPlace() { return realReturnPlace; }
        public long getBesReturnPlace() { return besReturnPlace; }
        public String getRealTakeTime() { return realTakeTime; }
        public String getRealReturnTime() { return realReturnTime; }
        public OrderListEntity.CarBean getCarInfo() { return carInfo; }
        public NetsiteEntity.DataBean.SiteListBean.ListBean getTakePlaceNetsiteInfo() { return takePlaceNetsiteInfo; }
        public NetsiteEntity.DataBean.SiteListBean.ListBean getReturnNetsiteInfo() { return returnNetsiteInfo; }
    }
}
