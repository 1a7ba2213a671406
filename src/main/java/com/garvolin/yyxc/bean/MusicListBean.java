/*
 * One category's tracks: a choose flag for the category and a list of entries with name, remote
 * file path, type and a local path. The local path starts as the empty string until a local copy
 * is recorded, and the music adapter tests for exactly that empty string to show its download
 * mark.
 */
package com.garvolin.yyxc.bean;

import java.util.List;

/**
 * 一个分类下的音乐列表
 */
public class MusicListBean {
    private boolean choose;
    private List<ListBean> list;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String filePath;
        private String type;
        /**
         * 本地路径，未下载时为空串
         */
        private String localPath = "";

        public String getName() {
            return name;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getType() {
            return type;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
