package com.soldetia.guangxitong.entity;

/** Reply of the account balance call; amounts are in fen. */
public class ScoreEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Whole fen avoid rounding, e.g. 12345 is 123.45 yuan.
         */
        private int balance;
        private int fbb;
        private int point;

        public int getBalance() { return balance; }
        /** The deposit held, in fen. */
        public int getFbb() { return fbb; }
        public int getPoint() { return point; }
    }
}
