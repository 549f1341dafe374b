package com.prinevio.videoeditor.config.faq;

import java.util.List;

/**
 * One FAQ entry: a title (also the id FAQActivity is opened with), a description, a thumbnail
 * under assets, and its pages, each a sub title with its content.
 */
public class Model {
    public String title;
    public String desc;
    public String thumbAssetsPath;
    public List<SubModel> content;

    public static class SubModel {
        public String title;
        public String content;
    }
}
