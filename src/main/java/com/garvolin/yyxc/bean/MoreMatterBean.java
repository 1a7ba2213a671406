/*
 * Parsed more-material response: one ListBean holds three template lists (poster, free and
 * photo-text), all of the same ModelBean shape. Each model carries an id, name, charge tag,
 * preview image, the template's pixel width and height, and ImgInfoBean rectangles that mark where
 * photos go.
 */
package com.garvolin.yyxc.bean;

import java.util.List;

/**
 * 更多素材：海报、自由、照片拼字三组；海报项与拼图模板同形
 */
public class MoreMatterBean {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Each list stays null until filled, so a group can be absent.
         */
        private List<ModelBean> poster;
        private List<ModelBean> free;
        private List<ModelBean> photoText;

        public List<ModelBean> getPoster() {
            return poster;
        }

        public List<ModelBean> getFree() {
            return free;
        }

        public List<ModelBean> getPhotoText() {
            return photoText;
        }
    }

    public static class ModelBean {
        private int id;
        private String name;
        /**
         * "VIP" 或 "free"
         */
        private String charge;
        private String img;
        /**
         * The template's size in pixels, which is also the space that imgInfo coordinates are
         * measured in.
         */
        private int width;
        private int height;
        /**
         * 照片位置，模板像素
         */
        private List<ImgInfoBean> imgInfo;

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

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public List<ImgInfoBean> getImgInfo() {
            return imgInfo;
        }
    }

    /**
     * One photo slot given by its top-left corner and size in template pixels; for example x=10,
     * y=20, width=100, height=50 covers x 10 to 110 and y 20 to 70.
     */
    public static class ImgInfoBean {
        private int x;
        private int y;
        private int width;
        private int height;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
