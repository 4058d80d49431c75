/*
 * Models one page of orders: a total beside a list of ListBean, each an order with times, money
 * figures, its car and three net sites (take, booked return, real return). CarBean sits at top
 * level so other replies reuse it, and ListBean and CarBean are both Serializable so an order can
 * go into a Bundle together with its car. The extra code field lets a caller read the failure
 * reason when the reply is handed on whole.
 */
package com.soldetia.guangxitong.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the order list queries (and of checkUserStatus, whose failure is handed on whole so
 * that code can be read). Money values are fen.
 */
public class OrderListEntity extends BaseEntity {
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() { return total; }
        public List<ListBean> getList() { return list; }

        /** One order; passed in a Bundle to the detail and cancel screens. */
        public static class ListBean implements Serializable {
            private long id;
            private String orderNo;
            private String carNum;
            private String besTakeTime;
            private String realTakeTime;
            private String realReturnTime;
            /**
             * An int, unlike the other money fields here, which are text; a missing value reads as
             * 0.
             */
            private int cashPledge;
            private String consumeAmount;
            private String rePreferentialValue;
            private String runMiles;
            private String mileageMoney;
            private String runMin;
            /**
             * Text here, while OBDDetailEntity carries minMoney as Integer, so code shared between
             * the two must convert.
             */
            private String minMoney;
            /**
             * Integer, so an absent value is null; unboxing it without a check throws.
             */
            private Integer errorRplaceServAmt;
            private CarBean car;
            private NetsiteEntity.DataBean.SiteListBean.ListBean takePlaceNetSite;
            private NetsiteEntity.DataBean.SiteListBean.ListBean besReturnNetSite;
            /**
             * Like the other two sites, this is null when the reply leaves it out.
             */
            private NetsiteEntity.DataBean.SiteListBean.ListBean realReturnNetSite;
            /** Local tick state of the invoice list; not sent by the server. */
            private boolean ischeck;

            public long getId() { return id; }
            public String getOrderNo() { return orderNo; }
            public String getCarNum() { return carNum; }
            public String getBesTakeTime() { return besTakeTime; }
            public String getRealTakeTime() { return realTakeTime; }
            public String getRealReturnTime() { return realReturnTime; }
            public int getCashPledge() { return cashPledge; }
            /** Integer fen as text. */
            public String getConsumeAmount() { return consumeAmount; }
            public String getRePreferentialValue() { return rePreferentialValue; }
            public String getRunMiles() { return runMiles; }
            public String getMileageMoney() { return mileageMoney; }
            public String getRunMin() { return runMin; }
            public String getMinMoney() { return minMoney; }
            public Integer getErrorRplaceServAmt() { return errorRplaceServAmt; }
            public CarBean getCar() { return car; }
            public NetsiteEntity.DataBean.SiteListBean.ListBean getTakePlaceNetSite() { return takePlaceNetSite; }
            public NetsiteEntity.DataBean.SiteListBean.ListBean getBesReturnNetSite() { return besReturnNetSite; }
            public NetsiteEntity.DataBean.SiteListBean.ListBean getRealReturnNetSite() { return realReturnNetSite; }
            /**
             * The field is not transient, so the local tick travels with the bean when it is
             * serialized into a Bundle.
             */
            public boolean ischeck() { return ischeck; }
            public void setIscheck(boolean ischeck) { this.ischeck = ischeck; }
        }
    }

    /** The car of an order; also used by CheckOrderEntity and OBDDetailEntity. */
    public static class CarBean implements Serializable {
        private long id;
        private String carNum;
        private String modelName;
        /**
         * Text, not a number; compare it as a string such as "5", not as an int.
         */
        private String seat;

        public long getId() { return id; }
        public String getCarNum() { return carNum; }
        public String getModelName() { return modelName; }
        /** "2", "5" or "7". */
        public String getSeat() { return seat; }
    }
}
