package com.soldetia.guangxitong.entity;

/** Reply of getCancelRule, handed on whole; code "10001" means a cancel fee applies. */
public class RuleEntity extends BaseEntity {
    /**
     * Compare as text, e.g. "10001".equals(code); this is null when the reply has no code.
     */
    private String code;
    private DataBean data;

    public String getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int ruleHours;
        /**
         * In fen, e.g. 500 is a fee of 5.00 yuan.
         */
        private int ruleResult;

        public int getRuleHours() { return ruleHours; }
        /** The fee in fen. */
        public int getRuleResult() { return ruleResult; }
    }
}
