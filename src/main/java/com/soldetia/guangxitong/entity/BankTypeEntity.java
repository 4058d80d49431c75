package com.soldetia.guangxitong.entity;

import java.util.List;

/** Reply of querySupportedBank; data is the list of banks. */
public class BankTypeEntity extends BaseEntity {
    /**
     * Check status before reading data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String bankCode;
        private String bankName;

        public String getBankCode() { return bankCode; }
        public String getBankName() { return bankName; }
    }
}
