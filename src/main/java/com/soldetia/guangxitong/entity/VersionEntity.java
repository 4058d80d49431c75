package com.soldetia.guangxitong.entity;

/** Reply of the upgrade check. */
public class VersionEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Compare as numbers, e.g. Integer.parseInt("12") > 11; compared as text, "9" would sort
         * above "12".
         */
        private String versionId;
        private String url;

        /** Integer version code as text, compared with the installed one. */
        public String getVersionId() { return versionId; }
        public String getUrl() { return url; }
    }
}
