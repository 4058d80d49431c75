/*
 * Models the reply that lists a user's open orders as a list of DataBean, each with its state,
 * order and car numbers, booked take and return times, the car and two net sites. The car and site
 * types are borrowed from OrderListEntity and NetsiteEntity, so changing those shapes changes this
 * reply as well.
 */
package com.soldetia.guangxitong.entity;

import java.util.List;

/** Reply of checkUserOrders: the user's open orders (only the first is used). */
public class CheckOrderEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    /**
     * If state is left unset it stays at the int default 0, which reads as booked, not as -1.
     */
    public static class DataBean {
        /** -1 none, 0 booked, 1 in use. */
        private int state;
        private String orderNo;
        private String carNum;
        /** "yyyy-MM-dd HH:mm:ss". */
        private String besTakeTime;
        private String besReturnTime;
        private OrderListEntity.CarBean car;
        private NetsiteEntity.DataBean.SiteListBean.ListBean takePlaceNetSite;
        private NetsiteEntity.DataBean.SiteListBean.ListBean besReturnNetSite;

        public int getState() { return state; }
        public String getOrderNo() { return orderNo; }
        public String getCarNum() { return carNum; }
        public String getBesTakeTime() { return besTakeTime; }
        public String getBesReturnTime() { return besReturnTime; }
        public OrderListEntity.CarBean getCar() { return car; }
        public NetsiteEntity.DataBean.SiteListBean.ListBean getTakePlaceNetSite() { return takePlaceNetSite; }
        public NetsiteEntity.DataBean.SiteListBean.ListBean getBesReturnNetSite() { return besReturnNetSite; }
    }
}
