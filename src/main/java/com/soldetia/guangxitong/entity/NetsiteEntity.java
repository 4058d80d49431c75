package com.soldetia.guangxitong.entity;

import java.io.Serializable;
import java.util.List;

/** Reply of the nearby net sites search. */
public class NetsiteEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<LabelNameSiteBean> labelNameSite;
        /**
         * The sites sit one level down, in siteList.list, not directly under data.
         */
        private SiteListBean siteList;

        /** Hot search labels. */
        public List<LabelNameSiteBean> getLabelNameSite() { return labelNameSite; }
        public SiteListBean getSiteList() { return siteList; }

        public static class LabelNameSiteBean {
            private String labelName;

            public String getLabelName() { return labelName; }
        }

        public static class SiteListBean {
            private List<ListBean> list;

            public List<ListBean> getList() { return list; }

            /**
             * One net site. The order entities use the same shape for their sites. Passed in a
             * Bundle under "listBean", hence Serializable.
             */
            public static class ListBean implements Serializable {
                /**
                 * Every field must stay Serializable (primitives and String are); a field of
                 * another type would make putting the site into a Bundle fail.
                 */
                private int id;
                private String siteName;
                /**
                 * Parse before use, e.g. Double.parseDouble("22.8"); a null or blank value throws.
                 */
                private String siteLatitude;
                private String siteLongitude;
                private String city;

                public int getId() { return id; }
                public String getSiteName() { return siteName; }
                /** Decimal degrees as text. */
                public String getSiteLatitude() { return siteLatitude; }
                public String getSiteLongitude() { return siteLongitude; }
                public String getCity() { return city; }
            }
        }
    }
}
