/*
 * Holds the user returned by login, user info and user edit: identity, audit state, profile
 * fields, and three flags telling whether a pay password, a Zhima authorisation and a bound bank
 * card exist. Only DataBean is declared Serializable here, so it is the user itself that goes into
 * a Bundle.
 */
package com.soldetia.guangxitong.entity;

import java.io.Serializable;

/** Reply of login, user info and user edit; data is the user. */
public class UserEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    /** Put into a Bundle under "user", hence Serializable. */
    public static class DataBean implements Serializable {
        /**
         * A long, like the order and car ids in the other replies.
         */
        private long id;
        private String loginName;
        private String userName;
        private String userType;
        /**
         * A missing value reads as 0.
         */
        private int auditState;
        private String headImage;
        private String sex;
        private String birthday;
        private String certiNo;
        /**
         * Primitive booleans read false when left unset, so an absent flag looks the same as a no.
         */
        private boolean hasPayPassword;
        private boolean hasAuthAliZhiMa;
        private boolean hasBindBankCard;

        public long getId() { return id; }
        public String getLoginName() { return loginName; }
        public String getUserName() { return userName; }
        public String getUserType() { return userType; }
        public int getAuditState() { return auditState; }
        public String getHeadImage() { return headImage; }
        public String getSex() { return sex; }
        public String getBirthday() { return birthday; }
        public String getCertiNo() { return certiNo; }
        public boolean isHasPayPassword() { return hasPayPassword; }
        public boolean isHasAuthAliZhiMa() { return hasAuthAliZhiMa; }
        public boolean isHasBindBankCard() { return hasBindBankCard; }
    }
}
