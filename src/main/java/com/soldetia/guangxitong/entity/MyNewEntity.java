/*
 * Holds one page of the user's messages: a total sits beside the page's list, and each item
 * carries a title, content and creation date as text.
 */
package com.soldetia.guangxitong.entity;

import java.util.ArrayList;

/** Reply of getUserMsg; one page of the user's messages. */
public class MyNewEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int total;
        /**
         * Declared as ArrayList rather than List, so callers get ArrayList methods directly; it is
         * null when the reply has no list.
         */
        private ArrayList<ListBean> list;

        public int getTotal() { return total; }
        public ArrayList<ListBean> getList() { return list; }

        public static class ListBean {
            private String msgTitle;
            private String msgContent;
            private String createDate;

            public String getMsgTitle() { return msgTitle; }
            public String getMsgContent() { return msgContent; }
            public String getCreateDate() { return createDate; }
        }
    }
}
