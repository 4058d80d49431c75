package com.soldetia.guangxitong.entity;

import java.util.ArrayList;
import java.util.List;

/** Not parsed from the server: PageActivity fills the banner's titles and picture URLs. */
public class BannerEntity {
    /**
     * Public and non-null from construction. Callers add to them directly.
     */
    public List<String> titleList = new ArrayList<>();
    public List<String> urlList = new ArrayList<>();
}
