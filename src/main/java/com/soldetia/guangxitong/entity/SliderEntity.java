package com.soldetia.guangxitong.entity;

import java.util.List;

/** Reply of the home slideshow; data is a list of slides. */
public class SliderEntity extends BaseEntity {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String headline;
        /**
         * This is only an id, so the image URL is baseUrl.picture followed by it, unlike
         * CardEntity's bankIcon, which is already full.
         */
        private String picture;

        public String getHeadline() { return headline; }
        /** File id appended to baseUrl.picture. */
        public String getPicture() { return picture; }
    }
}
