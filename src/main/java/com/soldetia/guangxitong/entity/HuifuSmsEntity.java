package com.soldetia.guangxitong.entity;

/** Reply of the payment SMS request; its date and id go with the later card calls. */
public class HuifuSmsEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The snake_case names follow the reply keys; renaming them loses the values the later
         * card calls send back.
         */
        private String order_date;
        private String order_id;

        public String getOrder_date() { return order_date; }
        public String getOrder_id() { return order_id; }
    }
}
