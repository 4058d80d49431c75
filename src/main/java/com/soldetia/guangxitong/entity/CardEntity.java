package com.soldetia.guangxitong.entity;

import java.util.List;

/** Reply of the bound-card query (also parsed for recharge and withdrawal); data is a list. */
public class CardEntity extends BaseEntity {
    /**
     * No initialiser, so this stays null unless the reply fills it; check before reading an
     * element.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String bankCardId;
        private String bankCardNo;
        private String bankName;
        private String bankType;
        private String bankIcon;

        public String getBankCardId() { return bankCardId; }
        public String getBankCardNo() { return bankCardNo; }
        public String getBankName() { return bankName; }
        public String getBankType() { return bankType; }
        /** Full image URL. */
        public String getBankIcon() { return bankIcon; }
    }
}
