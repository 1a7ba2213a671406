/*
 * Photo-text template list. Each entry has an id, name, charge tag, preview image and a shape made
 * of rows of characters, where "X" cells take a photo and "." cells stay blank.
 */
package com.garvolin.yyxc.bean;

import java.util.List;

/**
 * 照片拼字模板
 */
public class ZppzModleBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String charge;
        private String img;
        /**
         * 字形，每行一个字符串："X" 放照片，"." 留白
         */
        private List<String> shape;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCharge() {
            return charge;
        }

        public String getImg() {
            return img;
        }

        public List<String> getShape() {
            return shape;
        }
    }
}
