/*
 * Holds one page of the user's coupons: a total beside a list of ListBean, each with id, name,
 * type, value, status, end time and remarks. How preferentialValue is read depends on couponType,
 * and which coupons can be applied depends on userCouponStatus.
 */
package com.soldetia.guangxitong.entity;

import java.util.List;

/** Reply of the coupon queries; one page of coupons. */
public class YouhuiEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() { return total; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private int couponId;
            private String couponName;
            /** "3" is a discount (value in tenths), else an amount in fen. */
            private String couponType;
            private String pictrueCouponType;
            /**
             * A double, so a value may carry a fraction; for example type "3" with 8.5 means 85
             * percent of the price, while any other type with 500 means 500 fen.
             */
            private double preferentialValue;
            /** 0 expired, 1 and 2 usable, 3 used, 4 expiring soon. */
            private int userCouponStatus;
            private String endTime;
            private String remarks;

            public int getCouponId() { return couponId; }
            public String getCouponName() { return couponName; }
            public String getCouponType() { return couponType; }
            public String getPictrueCouponType() { return pictrueCouponType; }
            public double getPreferentialValue() { return preferentialValue; }
            public int getUserCouponStatus() { return userCouponStatus; }
            /** "yyyy-MM-dd HH:mm:ss". */
            public String getEndTime() { return endTime; }
            public String getRemarks() { return remarks; }
        }
    }
}
