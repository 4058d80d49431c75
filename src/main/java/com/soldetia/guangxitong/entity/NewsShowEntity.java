/*
 * Holds one page of system or activity news: a total beside the page's list of items, each with
 * id, name, content, creation date and activity picture. Items are Serializable so that a single
 * one can travel in a Bundle on its own.
 */
package com.soldetia.guangxitong.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** Reply of getMessage; one page of system or activity news. */
public class NewsShowEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private int total;
        private ArrayList<ListBean> list;

        public int getTotal() { return total; }
        public ArrayList<ListBean> getList() { return list; }

        /** Passed in a Bundle under "activeNews", hence Serializable. */
        public static class ListBean implements Serializable {
            /**
             * A long, so ids beyond the int range still fit.
             */
            private long id;
            private String name;
            private String content;
            private String createDate;
            private String activityPic;

            public long getId() { return id; }
            public String getName() { return name; }
            public String getContent() { return content; }
            public String getCreateDate() { return createDate; }
            public String getActivityPic() { return activityPic; }
        }
    }
}
